/*
 * Drives the e-mail responses tab of MainActivity. It adds responses through the trigger dialog,
 * opens one, deletes a selection and asks for the reorder screen, then checks the provider tables
 * and the started intents. The @Before method opens the tab and looks up its fragment once. add
 * stands for the menu, dialog and text steps a user takes, and the tests read rows back with
 * AlertUi.rows.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.AlertEditActivity;
import com.pelnozo.ooolib.activity.AlertOrderActivity;
import com.pelnozo.ooolib.activity.MainActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

/** The e-mail responses on the main screen's second tab. */
@RunWith(RobolectricTestRunner.class)
public class AlertListFragmentTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private AlertListFragment fragment;

	@Before
	public void openResponsesTab() throws Exception {
		OooApplicationTest.awaitSetup();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Tab 1 is the responses tab. Its fragment is found under the tag the support
		// FragmentPagerAdapter gives its pages: "android:switcher:" plus the pager id and the
		// position.
		activity.getSupportActionBar().getTabAt(1).select();
		AlertUi.settle();
		fragment = (AlertListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + ResourceIds.vpg + ":1");
	}

	/** Adds a response through the trigger dialog: the button, then the text typed. */
	private void add(int triggerButton, String text) throws Exception {
		shadowOf(activity).clickMenuItem(ResourceIds.menu_add);
		AlertUi.click(activity, "trigger_dialog_tag", triggerButton);
		// This list's text dialog is tagged "TEXT" in capitals, unlike the "text" tag on the edit
		// screen.
		AlertUi.type(activity, "TEXT", text);
	}

	private ListView list() {
		return fragment.getListView();
	}

	@Test
	public void addedResponseIsListedAndOpensInTheEditor() throws Exception {
		add(ResourceIds.btn_subject, "urgent");

		// Response 1 is the default response (type 1) and stays, so the first response added here
		// gets _id 2 and fireOrder 1.
		assertEquals(1, fragment.alertAdapter.getCount());
		assertEquals(Arrays.asList("urgent 1 0 2"), AlertUi.rows(ProviderUris.alertUri, "type=2", null,
				"name", "fireOrder", "messageType", "type"));
		assertEquals(Arrays.asList("3 urgent"), AlertUi.rows(ProviderUris.triggerUri, null, null,
				"triggerType", "triggerValue"));

		// The adapter holds one response, yet position 1 opens it, so the list has one row ahead
		// of the adapter's rows. The delete test's positions 1 and 3 show the same offset.
		list().performItemClick(null, 1, 0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlertEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(2, edit.getIntExtra("alert_id", 0));
		assertEquals(1, edit.getIntExtra("profile_id", 0));
		assertEquals(2, edit.getIntExtra("alert_type", 0));
		// The -1 default lets a missing message_type fail instead of reading as 0.
		assertEquals(0, edit.getIntExtra("message_type", -1));
	}

	@Test
	public void eachTriggerButtonMakesItsTriggerType() throws Exception {
		ContentValues account = new ContentValues();
		account.put("description", "Work mail");
		// With one stored account, the account dialog's list has a single row at position 0, and
		// its description becomes the trigger value.
		activity.getContentResolver().insert(ProviderUris.accountUri, account);
		TestContacts.install();

		add(ResourceIds.btn_domain, "example.com");
		shadowOf(activity).clickMenuItem(ResourceIds.menu_add);
		AlertUi.click(activity, "trigger_dialog_tag", ResourceIds.btn_account);
		ListView accounts = (ListView) AlertUi.dialog(activity, "account_dialog_tag").getView()
				.findViewById(ResourceIds.lst);
		accounts.performItemClick(null, 0, 0);
		AlertUi.settle();
		shadowOf(activity).clickMenuItem(ResourceIds.menu_add);
		AlertUi.click(activity, "trigger_dialog_tag", ResourceIds.btn_sender);
		AlertUi.click(activity, "sender_dialog_tag", ResourceIds.btn_manually);
		AlertUi.type(activity, "TEXT", "joe@example.com");
		// the sender from the contacts: the picker's contact, then its one address
		shadowOf(activity).clickMenuItem(ResourceIds.menu_add);
		AlertUi.click(activity, "trigger_dialog_tag", ResourceIds.btn_sender);
		AlertUi.click(activity, "sender_dialog_tag", ResourceIds.btn_from_addressbook);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker result carries only the contact's URI. The pause and resume after it cycle
		// the activity as a return from the picker would, and the contact's one address becomes
		// the trigger.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestContacts.contactUri()));
		controller.pause().resume();
		AlertUi.settle();
		add(ResourceIds.btn_recipient, "me@example.com");
		add(ResourceIds.btn_custom, "Holiday");

		assertEquals(6, fragment.alertAdapter.getCount());
		// Ordered by fireOrder, each added response takes the next value, 1 through 6, and is
		// named by the typed text, the account's description or the contact's address. The trigger
		// rows that follow, sorted by alert_id, are domain 0, account 1, sender 2 (whether typed
		// or picked) and recipient 4.
		assertEquals(Arrays.asList("example.com 1", "Work mail 2", "joe@example.com 3", TestContacts.EMAIL + " 4",
				"me@example.com 5", "Holiday 6"),
				AlertUi.rows(ProviderUris.alertUri, "type=2", "fireOrder", "name", "fireOrder"));
		// a custom name makes a response with no trigger
		assertEquals(Arrays.asList("0 example.com", "1 Work mail", "2 joe@example.com", "2 " + TestContacts.EMAIL,
				"4 me@example.com"), AlertUi.rows(ProviderUris.triggerUri, null, "alert_id", "triggerType", "triggerValue"));
	}

	@Test
	public void deletingSelectedResponsesTakesTheirTriggersAndSchedules() throws Exception {
		add(ResourceIds.btn_subject, "one");
		add(ResourceIds.btn_subject, "two");
		add(ResourceIds.btn_subject, "three");
		ContentValues schedule = new ContentValues();
		schedule.put("alert_id", 2);
		// The schedule belongs to response 2, the one named "one", so deleting that response has
		// to remove it too.
		activity.getContentResolver().insert(ProviderUris.scheduleUri, schedule);

		// Positions 1 and 3 select "one" and "three", each one row after its adapter position.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 0);
		list().getOnItemLongClickListener().onItemLongClick(list(), null, 3, 0);
		assertEquals(2, fragment.alertAdapter.selectedIds.size());
		fragment.actionModeCallback.onActionItemClicked(fragment.actionMode,
				new com.actionbarsherlock.internal.view.menu.ActionMenuItem(activity, 0, ResourceIds.menu_delete, 0, 0, ""));
		AlertUi.settle();

		// Finishing the delete also closes the action mode.
		assertNull(fragment.actionMode);
		assertEquals(1, fragment.alertAdapter.getCount());
		// The remaining response keeps fireOrder 2, so a delete does not renumber the others.
		assertEquals(Arrays.asList("two 2"), AlertUi.rows(ProviderUris.alertUri, "type=2", null, "name", "fireOrder"));
		assertEquals(Arrays.asList("two"), AlertUi.rows(ProviderUris.triggerUri, null, null, "triggerValue"));
		assertEquals(0, AlertUi.rows(ProviderUris.scheduleUri, null, null, "_id").size());
		// the default response stays
		assertEquals(1, AlertUi.rows(ProviderUris.alertUri, "type=1", null, "_id").size());
	}

	@Test
	public void reorderOpensOnlyForMoreThanTwoResponses() throws Exception {
		add(ResourceIds.btn_subject, "one");
		add(ResourceIds.btn_subject, "two");
		shadowOf(activity).clickMenuItem(ResourceIds.menu_reorder);
		// With only two responses, reorder starts no activity and shows a dialog instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		add(ResourceIds.btn_subject, "three");
		shadowOf(activity).clickMenuItem(ResourceIds.menu_reorder);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlertOrderActivity.class.getName(), order.getComponent().getClassName());
		// The profile id goes as the string "1" here, whereas the editor receives it as an int.
		assertEquals("1", order.getStringExtra("profile_id"));
		assertEquals(0, order.getIntExtra("message_type", -1));
	}
}
