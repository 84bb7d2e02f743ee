/*
 * Drives the Settings page, MainActivity's first tab, and checks that each row writes its
 * preference, provider row or system setting, and that rows appear and vanish with the mode and
 * toggles. start stores the mode before the activity is built, and settingsPage waits for the list
 * adapter. The row, click, dialog and press helpers find rows by view id and answer dialogs by
 * tag, running only main-looper work that is already due. Pickers are tested across a recreate,
 * do-not-disturb is checked through its dialog and directly through MailUtils with a set clock,
 * and the last test follows rows to the screens they start.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.AccountActivity;
import com.pelnozo.ooolib.activity.EditorActivity;
import com.pelnozo.ooolib.activity.LogActivity;
import com.pelnozo.ooolib.activity.MainActivity;
import com.pelnozo.ooolib.activity.PopupListActivity;
import com.pelnozo.ooolib.activity.TransferActivity;
import com.pelnozo.ooolib.provider.DayFlags;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class AutoResponseSettingsFragmentTest {

	/**
	 * The controller is kept so a test can recreate the activity; activity and fragment are then
	 * looked up again.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;
	AutoResponseSettingsFragment fragment;
	SharedPreferences prefs;

	/** The first start, then MainActivity on its Settings page once the list is built. */
	void start(int mode) throws Exception {
		OooApplicationTest.awaitSetup();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The mode is written before MainActivity is built, so the list is first built for that
		// mode.
		prefs.edit().putInt("mode", mode).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		settingsPage();
	}

	/** The controller's activity on its Settings page once the list is built. */
	void settingsPage() throws Exception {
		activity = controller.get();
		fragment = (AutoResponseSettingsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + ResourceIds.vpg + ":0");
		// The list is built asynchronously, so this polls for up to 200 × 10 ms and fails if no
		// adapter has appeared by then.
		for (int i = 0; i < 200 && fragment.getListAdapter() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		assertNotNull("settings list not built", fragment.getListAdapter());
	}

	static void idle() {
		// Runs only the work that is due now, without moving the clock, unlike AlertUi.settle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row with this id as the list shows it, or null. */
	View row(int rowId) {
		ListView list = fragment.getListView();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (v.getId() == rowId) {
				return v;
			}
		}
		// Returning null lets a test assert that a row is hidden in the current mode.
		return null;
	}

	View click(int rowId) {
		ListView list = fragment.getListView();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (v.getId() == rowId) {
				// Passes the adapter's own item id with the position, then idles so the toggle or
				// dialog has taken effect.
				list.performItemClick(v, i, a.getItemId(i));
				idle();
				return v;
			}
		}
		throw new AssertionError("no row " + rowId);
	}

	DialogFragment dialog(String tag) {
		// Returns null when no dialog has that tag, which the tests use to check that a dialog has
		// gone.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	void press(DialogFragment dialog, int buttonId) {
		dialog.getView().findViewById(buttonId).performClick();
		idle();
	}

	static String preview(View row) {
		return ((TextView) row.findViewById(ResourceIds.txt_preview)).getText().toString();
	}

	static boolean checked(View row) {
		return ((CompoundButton) row.findViewById(ResourceIds.chk)).isChecked();
	}

	static int count(Uri uri) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static ContentValues alert1() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.alertUri, null, "_id=1", null, null);
		c.moveToFirst();
		ContentValues cv = new ContentValues();
		// Copies every column of response 1, the default response, so a test can read any of them.
		android.database.DatabaseUtils.cursorRowToContentValues(c, cv);
		c.close();
		return cv;
	}

	@Test
	public void turningAutoResponseOffOffersToClearHistoryAndBroadcasts() throws Exception {
		start(1);
		ContentValues h = new ContentValues();
		h.put("sender", "a@example.com");
		activity.getContentResolver().insert(ProviderUris.historyUri, h);
		ContentValues r = new ContentValues();
		r.put("_id", "a@example.com");
		activity.getContentResolver().insert(ProviderUris.responseUri, r);
		// Clearing first makes the toggle's broadcast the first one recorded.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

		View row = click(ResourceIds.alerts_enabled);
		assertFalse(prefs.getBoolean("alerts_enabled", true));
		assertFalse(checked(row));
		assertEquals(AppConfig.accountChangeIntent,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// The latest dialog is the confirmation raised by turning the switch off; its positive
		// button empties both the history and response tables.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear auto response history?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, count(ProviderUris.historyUri));
		assertEquals(0, count(ProviderUris.responseUri));

		// turning it on again asks nothing
		click(ResourceIds.alerts_enabled);
		assertTrue(prefs.getBoolean("alerts_enabled", false));
		assertTrue(checked(row));
		// No new dialog appeared, so the latest is still the dismissed confirmation.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void modeSwitchRebuildsTheListForTheMode() throws Exception {
		start(1);
		assertNull(row(ResourceIds.start_date));
		assertNull(row(ResourceIds.clear));
		assertEquals("General", preview(row(ResourceIds.mode)));

		click(ResourceIds.mode);
		// The mode dialog is tagged "date_dialog_tag". btn_ooo stores mode 0, rebuilds the list
		// with the out-of-office rows and removes the dialog.
		press(dialog("date_dialog_tag"), ResourceIds.btn_ooo);
		assertEquals(0, prefs.getInt("mode", -1));
		assertEquals("Out of office", preview(row(ResourceIds.mode)));
		assertNotNull(row(ResourceIds.clear));
		assertNotNull(row(ResourceIds.start_date));
		assertNotNull(row(ResourceIds.end_time));
		assertNotNull(row(ResourceIds.repeat_response));
		assertNull(dialog("date_dialog_tag"));

		click(ResourceIds.mode);
		press(dialog("date_dialog_tag"), ResourceIds.btn_general);
		// btn_general stores mode 1, and the out-of-office rows go away again.
		assertEquals(1, prefs.getInt("mode", -1));
		assertEquals("General", preview(row(ResourceIds.mode)));
		assertNull(row(ResourceIds.start_date));
		assertNull(row(ResourceIds.repeat_response));
	}

	@Test
	public void defaultResponseEnabledSubjectAndBodyGoToAlertOne() throws Exception {
		start(1);
		// This toggle writes to the default response, row _id 1, setting its enabled column to 0.
		click(ResourceIds.default_enabled);
		assertEquals(0, (int) alert1().getAsInteger("enabled"));

		View subjectRow = row(ResourceIds.subject);
		EditText subject = (EditText) subjectRow.findViewById(ResourceIds.edt);
		subject.performClick();
		idle();
		DialogFragment dlg = dialog("tag_subject");
		((EditText) dlg.getView().findViewById(ResourceIds.edt)).setText("  Away until Monday ");
		press(dlg, ResourceIds.btn_ok);
		// Leading and trailing spaces are trimmed before storing, and the row's own field shows
		// the trimmed text.
		assertEquals("Away until Monday", alert1().getAsString("subject"));
		assertEquals("Away until Monday", subject.getText().toString());

		// The settings screen does not refuse an empty subject: blank input is stored as "".
		subject.performClick();
		idle();
		dlg = dialog("tag_subject");
		((EditText) dlg.getView().findViewById(ResourceIds.edt)).setText("   ");
		press(dlg, ResourceIds.btn_ok);
		assertEquals("", alert1().getAsString("subject"));

		// The body opens the editor for request 128, which returns the edited HTML.
		row(ResourceIds.body).findViewById(ResourceIds.edt).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(EditorActivity.class.getName(), started.intent.getComponent().getClassName());
		// The support FragmentActivity puts the fragment's index above the low 16 bits of the
		// request code, so the mask recovers the fragment's own code, 128.
		assertEquals(128, started.requestCode & 0xffff);
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started.intent).setup().get();
		((EditText) editor.findViewById(ResourceIds.editor)).setText("Back on Monday");
		shadowOf(editor).clickMenuItem(ResourceIds.menu_save);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		idle();
		// The message is stored as HTML, so the test only checks that it contains the text; the
		// row shows plain text.
		assertTrue(alert1().getAsString("message").contains("Back on Monday"));
		assertEquals("Back on Monday",
				((EditText) row(ResourceIds.body).findViewById(ResourceIds.edt)).getText().toString().trim());
	}

	@Test
	public void outOfOfficeDatesTimesAndRepeat() throws Exception {
		start(0);
		// In mode 0, with no dates or times stored yet, the rows read "Not set".
		assertEquals("Not set", preview(row(ResourceIds.start_date)));
		assertEquals("Not set", preview(row(ResourceIds.end_time)));

		// this mode's clear-history row empties the response table
		ContentValues r = new ContentValues();
		r.put("_id", "a@example.com");
		activity.getContentResolver().insert(ProviderUris.responseUri, r);
		click(ResourceIds.clear);
		assertEquals(0, count(ProviderUris.responseUri));
		assertEquals("Cleared", ShadowToast.getTextOfLatestToast());

		click(ResourceIds.start_date);
		DatePickerDialog date = (DatePickerDialog) dialog("start_date_dialog_tag").getDialog();
		date.updateDate(2031, Calendar.JULY, 14);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Months are stored as Calendar constants, which count January as 0, so July is stored as
		// 6.
		assertEquals(14, prefs.getInt("start_day", 0));
		assertEquals(Calendar.JULY, prefs.getInt("start_month", 0));
		assertEquals(2031, prefs.getInt("start_year", 0));
		// The expected text comes from the fragment's own formatDate, so the check is not tied to
		// one date format.
		assertEquals(fragment.formatDate(14, Calendar.JULY, 2031), preview(row(ResourceIds.start_date)));

		click(ResourceIds.end_date);
		date = (DatePickerDialog) dialog("end_date_dialog_tag").getDialog();
		date.updateDate(2031, Calendar.JULY, 28);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(28, prefs.getInt("end_day", 0));

		click(ResourceIds.start_time);
		TimePickerDialog time = (TimePickerDialog) dialog("start_time_dialog_tag").getDialog();
		time.updateTime(7, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(7, prefs.getInt("start_hour", -1));
		assertEquals(5, prefs.getInt("start_min", -1));
		// Hours and minutes show as two digits each, so 7 and 5 read "07:05".
		assertEquals("07:05", preview(row(ResourceIds.start_time)));

		click(ResourceIds.end_time);
		time = (TimePickerDialog) dialog("end_time_dialog_tag").getDialog();
		time.updateTime(18, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("18:30", preview(row(ResourceIds.end_time)));
		assertEquals(18, prefs.getInt("end_hour", -1));

		// repeat: the count and interval rows come with it
		assertNull(row(ResourceIds.repeat_count));
		click(ResourceIds.repeat_response);
		// Repeat is kept on response 1, not in the preferences.
		assertEquals(1, (int) alert1().getAsInteger("repeat"));
		assertNotNull(row(ResourceIds.repeat_interval));

		click(ResourceIds.repeat_count);
		press(dialog("repeat_count_dialog_tag"), ResourceIds.btn_two);
		assertEquals(2, (int) alert1().getAsInteger("repeatCount"));
		assertNull(dialog("repeat_count_dialog_tag"));

		click(ResourceIds.repeat_interval);
		press(dialog("interval_dialog_tag"), ResourceIds.btn_two_days);
		// 172800000 ms is 2 × 24 × 3,600,000, which is two days.
		assertEquals(172800000, (int) alert1().getAsInteger("repeatInterval"));
		assertNull(dialog("interval_dialog_tag"));
	}

	@Test
	public void pickersOpenOnTheSetJanuaryDateAndSetAfterATurn() throws Exception {
		OooApplicationTest.awaitSetup();
		// Calendar.JANUARY is 0, so the picker has to open on a stored month of 0 as January.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("start_day", 15).putInt("start_month", Calendar.JANUARY).putInt("start_year", 2031).commit();
		start(0);
		click(ResourceIds.start_date);
		DatePickerDialog date = (DatePickerDialog) dialog("start_date_dialog_tag").getDialog();
		assertEquals(Calendar.JANUARY, date.getDatePicker().getMonth());

		// turned while a picker is open, the picker still sets its value
		controller.recreate();
		// recreate destroys and rebuilds the activity. The open picker comes back under its tag,
		// and its answer has to reach the new fragment's row.
		settingsPage();
		date = (DatePickerDialog) dialog("start_date_dialog_tag").getDialog();
		date.updateDate(2031, Calendar.JULY, 14);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Calendar.JULY, prefs.getInt("start_month", 0));
		assertEquals(fragment.formatDate(14, Calendar.JULY, 2031), preview(row(ResourceIds.start_date)));

		click(ResourceIds.end_time);
		controller.recreate();
		settingsPage();
		TimePickerDialog time = (TimePickerDialog) dialog("end_time_dialog_tag").getDialog();
		time.updateTime(18, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(18, prefs.getInt("end_hour", -1));
		assertEquals("18:30", preview(row(ResourceIds.end_time)));
	}

	/** Sets the wheel, then drags it past the touch slop and back, so it reports where it stands. */
	static void turn(WheelView wheel, int value) {
		wheel.setCurrentItem(value);
		// One pixel past the scaled touch slop makes the move count as a drag.
		float y = 100 + ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
		// All events use time 0, and the drag returns to y 100, so the wheel ends on the item
		// setCurrentItem chose.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
		assertEquals(value, wheel.getCurrentItem());
	}

	@Test
	public void doNotDisturbWindowAndDays() throws Exception {
		start(1);
		assertNull(row(ResourceIds.time));
		click(ResourceIds.enable_do_not_disturb);
		assertTrue(prefs.getBoolean("enable_do_not_disturb", false));

		// The time row exists only while do-not-disturb is on.
		click(ResourceIds.time);
		DialogFragment dlg = dialog("timeDialog");
		View view = dlg.getView();
		WheelView hour = (WheelView) view.findViewById(ResourceIds.hour);
		WheelView mins = (WheelView) view.findViewById(ResourceIds.mins);
		ListView tabs = (ListView) view.findViewById(android.R.id.list);
		// The wheels first set the start time. Tab row 1 switches them to the end time, and tab
		// row 2 shows the days, where sun clears Sunday.
		turn(hour, 22);
		turn(mins, 30);
		tabs.getAdapter().getView(1, null, tabs).performClick();
		turn(hour, 6);
		turn(mins, 15);
		tabs.getAdapter().getView(2, null, tabs).performClick();
		view.findViewById(ResourceIds.sun).performClick();
		press(dlg, ResourceIds.btn_save);

		assertEquals(22, prefs.getInt("do_not_disturb_start_hour", -1));
		assertEquals(30, prefs.getInt("do_not_disturb_start_min", -1));
		assertEquals(6, prefs.getInt("do_not_disturb_end_hour", -1));
		assertEquals(15, prefs.getInt("do_not_disturb_end_min", -1));
		// Every day but Sunday, which the days line below lists Monday first.
		assertEquals(DayFlags.ALL_DAYS & ~DayFlags.SUNDAY, prefs.getInt("do_not_disturb_days", -1));
		View time = row(ResourceIds.time);
		assertEquals("22:30 - 06:15", preview(time));
		assertEquals("Mon Tue Wed Thu Fri Sat",
				((TextView) time.findViewById(ResourceIds.txt_text2)).getText().toString());
		// Saving also closes the dialog.
		assertNull(dialog("timeDialog"));

		click(ResourceIds.enable_do_not_disturb);
		assertFalse(prefs.getBoolean("enable_do_not_disturb", true));
		assertNull(row(ResourceIds.time));
	}

	@Test
	public void doNotDisturbWindowAcrossMidnight() throws Exception {
		OooApplicationTest.awaitSetup();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("enable_do_not_disturb", true)
				.putInt("do_not_disturb_start_hour", 22).putInt("do_not_disturb_start_min", 30)
				.putInt("do_not_disturb_end_hour", 6).putInt("do_not_disturb_end_min", 15)
				.putInt("do_not_disturb_days", DayFlags.ALL_DAYS).commit();
		// One day is 86,400,000 ms; the clock is set within the second day counted from the epoch,
		// then the third.
		long day = 24 * 3600000L;
		// The window 22:30 to 06:15 wraps past midnight: 22:29 is outside, 23:30 and 03:00 the
		// next day are inside, and 06:16 is outside again.
		SystemClock.setCurrentTimeMillis(day + 22 * 3600000L + 29 * 60000L); // 22:29
		assertFalse(MailUtils.isDoNotDisturbActive(prefs));
		SystemClock.setCurrentTimeMillis(day + 23 * 3600000L + 30 * 60000L); // 23:30
		assertTrue(MailUtils.isDoNotDisturbActive(prefs));
		SystemClock.setCurrentTimeMillis(2 * day + 3 * 3600000L); // 03:00 the next day
		assertTrue(MailUtils.isDoNotDisturbActive(prefs));
		SystemClock.setCurrentTimeMillis(2 * day + 6 * 3600000L + 16 * 60000L); // 06:16
		assertFalse(MailUtils.isDoNotDisturbActive(prefs));

		// not on a day left out, and not at all when turned off
		SystemClock.setCurrentTimeMillis(2 * day + 23 * 3600000L);
		assertTrue(MailUtils.isDoNotDisturbActive(prefs));
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (today + 5) % 7 turns Monday's 2 into 0
		// and Sunday's 1 into 6. That gives Monday 1 << 0 = 1 and Sunday 1 << 6 = 64.
		int todayFlag = 1 << ((today + 5) % 7); // Monday = 1 ... Sunday = 64
		prefs.edit().putInt("do_not_disturb_days", DayFlags.ALL_DAYS & ~todayFlag).commit();
		// At 23:00, dropping only today's bit turns it off, so the current day's flag decides.
		assertFalse(MailUtils.isDoNotDisturbActive(prefs));
		prefs.edit().putInt("do_not_disturb_days", DayFlags.ALL_DAYS)
				.putBoolean("enable_do_not_disturb", false).commit();
		// With every day set again, turning the switch off is enough on its own.
		assertFalse(MailUtils.isDoNotDisturbActive(prefs));
	}

	@Test
	public void notificationTogglesWifiSleepAndLogFile() throws Exception {
		start(1);
		// Whatever the tray setting starts as, one click must flip it.
		boolean tray = prefs.getBoolean("show_system_tray_notifications", true);
		click(ResourceIds.system_tray_notifications);
		assertEquals(!tray, prefs.getBoolean("show_system_tray_notifications", tray));

		// lite: turning popups off warns that they are a full-version feature
		assertTrue(prefs.getBoolean("show_popup_nofications", false));
		click(ResourceIds.show_popup_notifications);
		// The preference and the row's check both end up off, and the dialog only informs.
		assertFalse(prefs.getBoolean("show_popup_nofications", true));
		assertFalse(checked(row(ResourceIds.show_popup_notifications)));
		assertEquals("Popup notifications are available in the full version only.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		click(ResourceIds.wifi_sleep_policy);
		press(dialog("wifiSleep"), ResourceIds.btn_never);
		// The wifi row writes the device-wide Settings.System value, read back here through the
		// activity's content resolver, and the row shows the matching string.
		assertEquals(Settings.System.WIFI_SLEEP_POLICY_NEVER, Settings.System.getInt(
				activity.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, -1));
		assertEquals(activity.getString(com.pelnozo.ooolib.StringResources.wifi_sleep_never),
				preview(row(ResourceIds.wifi_sleep_policy)));
		assertNull(dialog("wifiSleep"));

		click(ResourceIds.store_log_to_file);
		assertTrue(prefs.getBoolean("log_file", false));
		assertTrue(checked(row(ResourceIds.store_log_to_file)));
	}

	@Test
	public void rowsOpenLogAccountsTransferAndPopupStyles() throws Exception {
		OooApplicationTest.awaitSetup();
		ContentValues account = new ContentValues();
		account.put("description", "Work");
		RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUris.accountUri, account);
		start(1);
		// The accounts preview fills in after its own query, so this polls for up to 2 seconds
		// until it is not empty.
		for (int i = 0; i < 200 && preview(row(ResourceIds.email_accounts)).length() == 0; i++) {
			Thread.sleep(10);
			idle();
		}
		// The account inserted before start is the one counted.
		assertEquals("1 account", preview(row(ResourceIds.email_accounts)));

		int[] rows = { ResourceIds.view_log, ResourceIds.email_accounts,
				ResourceIds.transfer_settings_and_data, ResourceIds.popup_style };
		Class<?>[] screens = { LogActivity.class, AccountActivity.class, TransferActivity.class,
				PopupListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			// Each row's click must start exactly its screen, and its intent is taken off the
			// queue before the next row is tried.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// asSubclass gives buildActivity the Activity type it needs. Each screen is built from
			// the intent that started it and must not finish at once.
			Activity opened = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			idle();
			assertFalse(opened.isFinishing());
		}
	}
}
