/*
 * Exercises the popup that MailUtils.showPopup opens for each new alert. The helpers install fake
 * launchable apps, start the popup from the intent showPopup queued, and find a page by the sender
 * it shows. Later alerts reach the running popup through controller.newIntent, as its
 * single-instance launch mode would deliver them. The tests check the order of activity.alerts,
 * the pager and its dots, the open, reply, disable and close buttons, how a type-2 alert is held,
 * and that alerts survive recreation.
 */
package com.pelnozo.ooolib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

	/** Installs an app whose launcher activity Robolectric's package manager resolves. */
	static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// This label becomes the app's row text in the chooser, such as "com.example.mail app".
		info.applicationInfo.nonLocalizedLabel = packageName + " app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// A MAIN/LAUNCHER activity named <package>.Main lets a launch intent for the package
		// resolve to a component.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The activity is registered before the filter is attached to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/** Starts the popup as MailUtils.showPopup starts it. */
	static ActivityController<PopupActivity> showPopup(String sender, String subject, String client, int type) {
		Application app = RuntimeEnvironment.getApplication();
		// The sender is passed for both address arguments, with account 0 and the given client and
		// type.
		MailUtils.showPopup(app, sender, sender, subject, 0, client, type);
		// The started intent is taken off the queue here, so later reads of the queue see only
		// later starts.
		Intent started = shadowOf(app).getNextStartedActivity();
		ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class, started).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The page that shows the sender of the alert at position. */
	static View page(PopupActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(ResourceIds.vpg);
		// Only pages the pager has built are its children, and they are not kept in position
		// order, so each child's txt_1 is compared with the sender of alerts[position]; a position
		// whose page is not built throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (text(page, ResourceIds.txt_1).equals(((PopupAlert) activity.alerts.get(position)).sender)) {
				return page;
			}
		}
		throw new AssertionError("no page " + position);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean lit(PopupActivity activity, int dot) {
		ImageView view = (ImageView) activity.lightIndicator.getChildAt(dot);
		// A dot counts as lit when its drawable was created from radio_light_on.
		return shadowOf(view.getDrawable()).getCreatedFromResId() == DrawableIds.radio_light_on;
	}

	@Test
	public void twoMessagesShowInTwoPagesWithDots() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		// a second start reaches the open popup (onNewIntent), not a new window
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, PopupActivity.class), 0);
		// Asserting singleInstance is what justifies delivering later alerts through newIntent
		// instead of building a second popup.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_INSTANCE, info.launchMode);

		ActivityController<PopupActivity> controller = showPopup("alice@example.com", "Lunch", "", 0);
		PopupActivity activity = controller.get();
		MailUtils.showPopup(app, "bob@example.com", "bob@example.com", "Meeting", 0, "", 0);
		// controller.newIntent hands the intent to the existing activity, as the system does for a
		// singleInstance activity that is already running.
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) activity.findViewById(ResourceIds.vpg);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// The newer alert goes to position 0, so Bob's Meeting is first and Alice's Lunch second,
		// while the pager stays on item 0.
		assertEquals("Meeting", text(page(activity, 0), ResourceIds.txt_2));
		assertEquals("Lunch", text(page(activity, 1), ResourceIds.txt_2));
		assertEquals(2, activity.lightIndicator.getChildCount());
		assertEquals(View.VISIBLE, activity.lightIndicator.getChildAt(0).getVisibility());

		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Moving to page 1 lights dot 1 and turns dot 0 off.
		assertTrue(lit(activity, 1));
		assertFalse(lit(activity, 0));

		// while the chooser is in front, a new message reaches the popup as the POPUP broadcast
		ActivityController<ClientActivity> chooser = Robolectric.buildActivity(ClientActivity.class).setup();
		MailUtils.showPopup(app, "carol@example.com", "carol@example.com", "Report", 0, "", 0);
		shadowOf(Looper.getMainLooper()).idle();
		chooser.pause();
		// No newIntent is delivered here, yet the popup holds three alerts: Report, Meeting,
		// Lunch. Lunch has moved from index 1 to 2, so the current item must have moved with it.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Report", ((PopupAlert) activity.alerts.get(0)).subject);
		// the alert in view stays in view
		assertEquals("Lunch", ((PopupAlert) activity.alerts.get(pager.getCurrentItem())).subject);
	}

	@Test
	public void buttonsOpenReplyToggleAndClose() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		installApp("com.example.mail");
		// The client argument names the app the open button is to start.
		PopupActivity activity = showPopup("alice@example.com", "Lunch", "com.example.mail", 0).get();
		View page = page(activity, 0);

		// notice_action 2 (set up on first start): the open button opens the message's mail app
		assertEquals(activity.getString(StringResources.open_mail), text(page, ResourceIds.btn_open));
		page.findViewById(ResourceIds.btn_open).performClick();
		assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// btn_rhs opens the popup's more window, whose content view holds reply and the disable
		// toggle.
		page.findViewById(ResourceIds.btn_rhs).performClick();
		View more = activity.moreWindow.getContentView();
		more.findViewById(ResourceIds.txt_reply).performClick();
		// Reply starts a chooser; the ACTION_SEND wrapped in EXTRA_INTENT has the sender as its
		// only recipient and the subject with "RE: " before it.
		Intent reply = (Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, reply.getAction());
		assertArrayEquals(new String[] { "alice@example.com" }, reply.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("RE: Lunch", reply.getStringExtra(Intent.EXTRA_SUBJECT));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(activity.getString(StringResources.disable_popup), text(more, ResourceIds.txt_disable));
		more.findViewById(ResourceIds.txt_disable).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Disabling writes false plus a timestamp on the elapsedRealtime clock, which must be
		// after 0 and no later than now.
		assertFalse(prefs.getBoolean("show_popup_nofications", true));
		long time = prefs.getLong("show_popup_nofications_time", 0);
		assertTrue(time > 0 && time <= SystemClock.elapsedRealtime());
		// the lite version warns that popups stay off for a while
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(StringResources.lite_popup_disabled), shadowOf(warning).getMessage().toString());
		// Confirming the warning starts MainActivity.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The window is opened again to read its refreshed label, which now offers to enable
		// popups.
		page.findViewById(ResourceIds.btn_rhs).performClick();
		more = activity.moreWindow.getContentView();
		assertEquals(activity.getString(StringResources.enable_popup), text(more, ResourceIds.txt_disable));
		more.findViewById(ResourceIds.txt_disable).performClick();
		// Enabling again sets the preference back to true.
		assertTrue(prefs.getBoolean("show_popup_nofications", false));

		page.findViewById(ResourceIds.btn_close).performClick();
		// Close finishes the popup.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openPrefersAccountClientAndOpensSmsAppOrChooser() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		installApp("com.example.mail");
		installApp("com.example.other");
		installApp("com.example.sms");
		ContentValues values = new ContentValues();
		values.put("description", "Work");
		values.put("clientPackageName", "com.example.other");
		// The account row names com.example.other as its mail app.
		Uri account = app.getContentResolver().insert(ProviderUris.accountUri, values);
		int accountId = Integer.parseInt(account.getLastPathSegment());

		// The alert itself names com.example.mail and carries the new account id.
		MailUtils.showPopup(app, "alice@example.com", "alice@example.com", "Lunch", accountId, "com.example.mail", 0);
		ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		PopupActivity activity = controller.get();
		// the app stored for the account wins over the one the alert names
		page(activity, 0).findViewById(ResourceIds.btn_open).performClick();
		assertEquals("com.example.other", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// A type-16 alert with no client; its page labels the open button open_sms.
		MailUtils.showPopup(app, "5550100", "5550100", "Call me", 0, "", 16);
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		// As the newest alert, the SMS one is at position 0.
		View sms = page(activity, 0);
		assertEquals(activity.getString(StringResources.open_sms), text(sms, ResourceIds.btn_open));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// commit() writes before it returns, so the click that follows sees the remembered SMS
		// app.
		prefs.edit().putString("sms_package_name", "com.example.sms").commit();
		sms.findViewById(ResourceIds.btn_open).performClick();
		assertEquals("com.example.sms", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		// with no SMS app remembered the chooser opens on the SMS apps
		prefs.edit().remove("sms_package_name").commit();
		sms.findViewById(ResourceIds.btn_open).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(ClientActivity.class.getName(), chooser.getComponent().getClassName());
		// The chooser is told through typeKey to list SMS apps.
		assertEquals(ClientActivity.typeSms, chooser.getIntExtra(ClientActivity.typeKey, -1));
	}

	/** A type-2 alert moved to the front is shown there, and the pages after it follow the list. */
	@Test
	public void movedTypeTwoAlertShowsInItsNewPlace() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<PopupActivity> controller = showPopup("alice@example.com", "Lunch", "", 0);
		// Sent after Lunch, these give Call (type 2) at the front, then Meeting in front of it;
		// Call again is not added and moves Call back to the front, so the list ends as Call,
		// Meeting, Lunch.
		String[][] more = { { "Call", "2" }, { "Meeting", "0" }, { "Call again", "2" } };
		for (String[] alert : more) {
			MailUtils.showPopup(app, alert[0] + "@example.com", "x@example.com", alert[0], 0, "", Integer.parseInt(alert[1]));
			// Each alert is delivered and the looper idled before the next one, so the pager goes
			// through every step of the move.
			controller.newIntent(shadowOf(app).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idle();
		}
		PopupActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(ResourceIds.vpg);
		// Passing false jumps without a scroll animation, so a single idle settles the pager on
		// the last alert.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		// pages 1 and 2 are built: Meeting and Lunch, as the list now holds them
		String shown = "";
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown += text(pager.getChildAt(i), ResourceIds.txt_2) + ";";
		}
		assertEquals(2, pager.getChildCount());
		// shown is the failure message, listing the subjects of the pages actually built.
		assertTrue(shown, shown.contains("Meeting;") && shown.contains("Lunch;"));
	}

	@Test
	public void holdsOneTypeTwoAlertAndKeepsAlertsOnRecreate() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<PopupActivity> controller = showPopup("alice@example.com", "Lunch", "", 0);
		String[][] more = { { "Call", "2" }, { "Meeting", "0" }, { "Call again", "2" } };
		for (String[] alert : more) {
			MailUtils.showPopup(app, "x@example.com", "x@example.com", alert[0], 0, "", Integer.parseInt(alert[1]));
			// Here all four alerts are delivered before a single idle, unlike the test above, and
			// the resulting list must be the same.
			controller.newIntent(shadowOf(app).getNextStartedActivity());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// the second type-2 alert is not added; the first one moves to the front
		assertEquals(3, controller.get().alerts.size());
		assertEquals("Call", ((PopupAlert) controller.get().alerts.get(0)).subject);

		// recreate() saves state, destroys the activity and builds a new one from that state, so
		// the alerts must come back from it; controller.get() now returns the new instance.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		PopupActivity activity = controller.get();
		assertEquals(3, activity.alerts.size());
		String[] subjects = { "Call", "Meeting", "Lunch" };
		for (int i = 0; i < 3; i++) {
			PopupAlert alert = (PopupAlert) activity.alerts.get(i);
			assertEquals(subjects[i], alert.subject);
			assertEquals(i == 2 ? "alice@example.com" : "x@example.com", alert.replyTo);
			assertEquals(i == 0 ? 2 : 0, alert.type);
			assertEquals(2, alert.action);
		}
		// The dot row is rebuilt with one dot for each restored alert.
		assertEquals(3, activity.lightIndicator.getChildCount());
	}
}
