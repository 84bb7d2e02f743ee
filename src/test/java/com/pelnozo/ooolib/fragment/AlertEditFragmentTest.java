/*
 * Opens one stored response in AlertEditActivity, drives its edit list row by row, then reads the
 * provider tables back to check what each action wrote. open inserts the response and builds the
 * activity from the extras the response lists send. The row helpers find list rows by view id or
 * by label and click them, and AlertUi's dialog, type and click helpers answer the dialogs that
 * follow. Each step ends in AlertUi.settle, so loaders and delayed change notices have run before
 * the next lookup. Results are compared as space-joined column strings.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AlertEditActivity;
import com.pelnozo.ooolib.activity.EditorActivity;
import com.pelnozo.ooolib.provider.AlertInserter;
import com.pelnozo.ooolib.provider.ProviderUris;

/** One response opened in AlertEditActivity with the extras the response lists give it. */
@RunWith(RobolectricTestRunner.class)
public class AlertEditFragmentTest {

	/**
	 * Kept so a test can cycle the activity through pause and resume after a picker result.
	 */
	private ActivityController<AlertEditActivity> controller;
	private AlertEditActivity activity;
	private AlertEditFragment fragment;

	/** Makes response 2 ("urgent", with a subject trigger) of the given message type and opens it. */
	private void open(int messageType) throws Exception {
		OooApplicationTest.awaitSetup();
		Context app = RuntimeEnvironment.getApplication();
		AlertInserter.insertAlert(app, 1, 3, "urgent", 1, messageType);
		Intent intent = new Intent().putExtra("alert_id", 2).putExtra("profile_id", 1).putExtra("alert_type", 2)
				.putExtra("message_type", messageType);
		// setup() takes the activity through create, start and resume, which starts the fragment's
		// loaders; settle then waits for their queries.
		controller = Robolectric.buildActivity(AlertEditActivity.class, intent).setup();
		activity = controller.get();
		AlertUi.settle();
		fragment = (AlertEditFragment) activity.getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
	}

	/** The n-th list row with the given view id, or with the given text when id is 0. */
	private View row(int id, int n, String text) {
		ListView list = fragment.getListView();
		ListAdapter adapter = list.getAdapter();
		// Each row is asked of the adapter with a null convertView rather than taken from the
		// list's children.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView label = (TextView) row.findViewById(ResourceIds.txt_text);
			// With a nonzero id the text is ignored, so callers pass null. With id 0, only rows
			// that have a txt_text label can match.
			boolean match = id != 0 ? row.getId() == id : label != null && text.equals(label.getText().toString());
			// n is compared before it is decremented, so it counts matches to skip. For
			// row(schedule, 1, null), the first schedule row tests 1 == 0, which is false, and
			// leaves n at 0; the second row matches and is returned.
			if (match && n-- == 0) {
				return row;
			}
		}
		throw new AssertionError("no row " + id + " " + text);
	}

	private void clickRow(int id) throws Exception {
		ListView list = fragment.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getId() == id) {
				// The click goes through the list with the row's real position i, so the
				// item-click listener sees the position the list would report.
				list.performItemClick(row, i, 0);
				AlertUi.settle();
				return;
			}
		}
		throw new AssertionError("no row " + id);
	}

	private void clickAddRow(int text) throws Exception {
		// The add rows are told apart only by their label, resolved from the string resource, so
		// the match follows the resource text.
		row(0, 0, activity.getString(text)).performClick();
		AlertUi.settle();
	}

	private void longClick(View row) {
		ListView list = fragment.getListView();
		// The position and id passed are always 0, so which row gets selected rests on the view
		// alone, and the delete test relies on that.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
	}

	private String alert(String... columns) {
		// Reads response 2 only and returns its single row.
		return AlertUi.rows(ProviderUris.alertUri, "_id=2", null, columns).get(0);
	}

	@Test
	public void editsNameEnabledSubjectBodyAndRepeat() throws Exception {
		// the repeat rows show in out-of-office mode
		OooApplicationTest.awaitSetup();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("mode", 0)
				.commit();
		open(0);

		clickRow(ResourceIds.alert_name);
		AlertUi.type(activity, "alertName", "Boss");
		clickRow(ResourceIds.enabled);
		row(ResourceIds.subject, 0, null).findViewById(ResourceIds.edt).performClick();
		AlertUi.type(activity, "tag_subject", "Away");
		// the body goes through the editor, request 128
		row(ResourceIds.body, 0, null).findViewById(ResourceIds.edt).performClick();
		// The editor is started for a result, so the test plays both sides. It builds
		// EditorActivity from the started intent, saves, and hands the editor's result intent back
		// through receiveResult.
		ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit.intent).setup().get();
		((EditText) editor.findViewById(ResourceIds.editor)).setText("Back soon");
		shadowOf(editor).clickMenuItem(ResourceIds.menu_save);
		shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		AlertUi.settle();
		clickRow(ResourceIds.repeat_alert);
		clickRow(ResourceIds.repeat_count);
		AlertUi.click(activity, "repeat_count_dialog_tag", ResourceIds.btn_three);
		clickRow(ResourceIds.repeat_interval);
		AlertUi.click(activity, "interval_dialog_tag", ResourceIds.btn_two_days);

		// In order: name Boss, enabled 0 after one toggle, subject Away, repeat 1, count 3 from
		// btn_three, and an interval of 172800000 ms, which is 2 × 24 × 3,600,000 for
		// btn_two_days.
		assertEquals("Boss 0 Away 1 3 172800000", alert("name", "enabled", "subject", "repeat", "repeatCount",
				"repeatInterval"));
		// The body is stored as HTML, so it is turned back into plain text and trimmed before
		// comparing.
		assertEquals("Back soon", android.text.Html.fromHtml(alert("message")).toString().trim());
		assertEquals("Boss", ((TextView) row(ResourceIds.alert_name, 0, null).findViewById(ResourceIds.txt_preview))
				.getText().toString());
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		open(0);
		clickRow(ResourceIds.alert_name);
		// Whitespace-only input counts as empty here: the dialog stays open and the stored name
		// remains the inserted "urgent". The settings screen differs and stores blank input as "".
		AlertUi.type(activity, "alertName", "  ");

		assertNotNull(AlertUi.dialog(activity, "alertName").getDialog());
		assertTrue(AlertUi.dialog(activity, "alertName").getDialog().isShowing());
		assertEquals("urgent", alert("name"));
	}

	@Test
	public void triggersAndSchedulesAreAddedAndDeleted() throws Exception {
		open(0);
		clickAddRow(StringResources.add_trigger);
		AlertUi.click(activity, "trigger_dialog_tag", ResourceIds.btn_recipient);
		AlertUi.type(activity, "text", "me@example.com");
		clickAddRow(StringResources.add_trigger);
		AlertUi.click(activity, "trigger_dialog_tag", ResourceIds.btn_priority);
		clickAddRow(StringResources.add_schedule);
		AlertUi.click(activity, "time_dialog_tag", ResourceIds.btn_save);
		clickAddRow(StringResources.add_schedule);
		AlertUi.click(activity, "time_dialog_tag", ResourceIds.btn_save);

		// The rows are ordered by _id. First is the inserted subject trigger (type 3, fireOrder
		// 0), then the recipient (type 4, fireOrder 2), then the priority trigger (type 6). The
		// priority trigger's value is the empty string, which is why "6  3" holds two spaces.
		assertEquals(Arrays.asList("3 urgent 0", "4 me@example.com 2", "6  3"),
				AlertUi.rows(ProviderUris.triggerUri, "alert_id=2", "_id", "triggerType", "triggerValue", "fireOrder"));
		// Both schedules were saved with the time dialog's defaults. Days 127 is the seven day
		// bits 1 through 64 together, and each new schedule takes the next fireOrder.
		assertEquals(Arrays.asList("127 1", "127 2"), AlertUi.rows(ProviderUris.scheduleUri, "alert_id=2", "_id", "days",
				"fireOrder"));
		// The response row's trigger_count and schedule_count follow the child tables: 3 and 2
		// here, 2 and 1 after the delete.
		assertEquals("3 2", alert("trigger_count", "schedule_count"));

		// long-press the first trigger and the second schedule, then delete both
		longClick(row(ResourceIds.trigger, 0, null));
		longClick(row(ResourceIds.schedule, 1, null));
		// The delete goes straight to the action mode callback with a menu item that carries only
		// the menu_delete id.
		fragment.actionModeCallback.onActionItemClicked(fragment.actionMode,
				new ActionMenuItem(activity, 0, ResourceIds.menu_delete, 0, 0, ""));
		AlertUi.settle();

		// The null selection reads the whole trigger table, and only the recipient and priority
		// triggers are left; the remaining schedule keeps fireOrder 1.
		assertEquals(Arrays.asList("me@example.com", ""), AlertUi.rows(ProviderUris.triggerUri, null, "_id", "triggerValue"));
		assertEquals(Arrays.asList("1"), AlertUi.rows(ProviderUris.scheduleUri, null, "_id", "fireOrder"));
		assertEquals("2 1", alert("trigger_count", "schedule_count"));
	}

	@Test
	public void smsResponseTakesSenderAndTextTriggers() throws Exception {
		TestContacts.install();
		// Message type 1 brings up the SMS trigger dialog, whose message-text and sender buttons
		// make trigger types 8 and 7, as the final check shows.
		open(1);
		clickAddRow(StringResources.add_trigger);
		AlertUi.click(activity, "sms_trigger_dialog_tag", ResourceIds.btn_message_text);
		AlertUi.type(activity, "text", "hello");
		clickAddRow(StringResources.add_trigger);
		AlertUi.click(activity, "sms_trigger_dialog_tag", ResourceIds.btn_sender);
		AlertUi.click(activity, "sender_dialog_tag", ResourceIds.btn_manually);
		AlertUi.type(activity, "text", "5550000");
		// the sender from the contacts: the picker's contact, then its one number
		clickAddRow(StringResources.add_trigger);
		AlertUi.click(activity, "sms_trigger_dialog_tag", ResourceIds.btn_sender);
		AlertUi.click(activity, "sender_dialog_tag", ResourceIds.btn_from_addressbook);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestContacts.contactUri()));
		// Pausing and resuming after the picker result cycles the activity as a return from the
		// contacts picker would.
		controller.pause().resume();
		AlertUi.settle();

		assertEquals(Arrays.asList("3 urgent", "8 hello", "7 5550000", "7 " + TestContacts.PHONE),
				AlertUi.rows(ProviderUris.triggerUri, "alert_id=2", "_id", "triggerType", "triggerValue"));
	}

	@Test
	public void copiesAndMovesToAnotherProfile() throws Exception {
		OooApplicationTest.awaitSetup();
		ContentValues profile = new ContentValues();
		profile.put("name", "Weekend");
		// The new profile becomes profile 2, beside the default profile 1.
		RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUris.profileUri, profile);
		open(0);

		shadowOf(activity).clickMenuItem(ResourceIds.menu_copy);
		// Position 0 of the profile list is profile 2 on this first copy but profile 1 after the
		// move, so the list leaves out the response's own profile.
		AlertUi.click(activity, "copy_move_dialog_tag", ResourceIds.btn_copy);
		((ListView) AlertUi.dialog(activity, "profile_dialog_tag").getView().findViewById(ResourceIds.lst))
				.performItemClick(null, 0, 0);
		AlertUi.settle();
		// The rows are ordered by _id: the original response 2 stays in profile 1, and the copy,
		// with _id 3, is in profile 2.
		assertEquals(Arrays.asList("1 urgent", "2 urgent"), AlertUi.rows(ProviderUris.alertUri, "type=2", "_id",
				"profile_id", "name"));
		// the copy keeps the response's trigger
		assertEquals(Arrays.asList("3 urgent"), AlertUi.rows(ProviderUris.triggerUri, "alert_id=3", null, "triggerType",
				"triggerValue"));

		shadowOf(activity).clickMenuItem(ResourceIds.menu_copy);
		AlertUi.click(activity, "copy_move_dialog_tag", ResourceIds.btn_move);
		((ListView) AlertUi.dialog(activity, "profile_dialog_tag").getView().findViewById(ResourceIds.lst))
				.performItemClick(null, 0, 0);
		AlertUi.settle();
		// Move changes response 2's profile_id instead of adding a row, so both rows are now in
		// profile 2.
		assertEquals(Arrays.asList("2 urgent", "2 urgent"), AlertUi.rows(ProviderUris.alertUri, "type=2", "_id",
				"profile_id", "name"));

		// moved, the response now offers the profile it left
		shadowOf(activity).clickMenuItem(ResourceIds.menu_copy);
		AlertUi.click(activity, "copy_move_dialog_tag", ResourceIds.btn_copy);
		((ListView) AlertUi.dialog(activity, "profile_dialog_tag").getView().findViewById(ResourceIds.lst))
				.performItemClick(null, 0, 0);
		AlertUi.settle();
		assertEquals(Arrays.asList("2 urgent", "2 urgent", "1 urgent"), AlertUi.rows(ProviderUris.alertUri, "type=2",
				"_id", "profile_id", "name"));
	}

	@Test
	public void alertLoadWithoutACursorIsKeptAndTheNextLoadBuildsTheList() throws Exception {
		open(0);
		// The fragment's loader is registered under the hash code of its class, which is how the
		// test reaches that same loader.
		Loader<Cursor> loader = activity.getSupportLoaderManager().getLoader(AlertEditFragment.class.hashCode());
		// A null cursor delivered straight to the callback leaves the fragment's cursor unset, and
		// the fragment does not fail.
		fragment.onLoadFinished(loader, null);
		assertNull(fragment.cursor);

		// Marking the content changed makes the loader query again; after settle, the list is
		// built from that load and shows the stored name.
		loader.onContentChanged();
		AlertUi.settle();
		assertEquals("urgent", ((TextView) row(ResourceIds.alert_name, 0, null).findViewById(ResourceIds.txt_preview))
				.getText().toString());
	}
}
