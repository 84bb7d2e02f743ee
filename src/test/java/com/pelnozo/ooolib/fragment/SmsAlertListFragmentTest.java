/*
 * Exercises the SMS response list on the second tab of AlertActivity, opened for profile 1.
 * Responses are added through the add menu and the trigger, sender and text dialogs, which AlertUi
 * drives. The results are read from the fragment's adapter and from the alert and trigger tables.
 * The delete test goes through the list's long-click listener and the fragment's action mode
 * callback, the same path a user's selection takes.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AlertActivity;
import com.pelnozo.ooolib.activity.AlertEditActivity;
import com.pelnozo.ooolib.activity.AlertOrderActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

/** The SMS responses: the second page of AlertActivity. */
@RunWith(RobolectricTestRunner.class)
public class SmsAlertListFragmentTest {

	private ActivityController<AlertActivity> controller;
	private AlertActivity activity;
	private SmsAlertListFragment fragment;

	@Before
	public void openSmsPage() throws Exception {
		OooApplicationTest.awaitSetup();
		Intent intent = new Intent().putExtra("profile_id", 1).putExtra("profile_name", "Default");
		controller = Robolectric.buildActivity(AlertActivity.class, intent).setup();
		activity = controller.get();
		// Selecting tab 1 pages the pager; settle() lets that page's fragment attach before it is
		// looked up.
		activity.getSupportActionBar().getTabAt(1).select();
		AlertUi.settle();
		// This is the tag FragmentPagerAdapter gives the page at position 1 of the pager with id
		// vpg.
		fragment = (SmsAlertListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + ResourceIds.vpg + ":1");
	}

	/**
	 * Adds one response triggered by message text: the add menu, the trigger choice, then the text
	 * typed into the dialog tagged TEXT.
	 */
	private void add(int triggerButton, String text) throws Exception {
		shadowOf(activity).clickMenuItem(ResourceIds.menu_add);
		AlertUi.click(activity, "sms_trigger_dialog_tag", triggerButton);
		AlertUi.type(activity, "TEXT", text);
	}

	@Test
	public void addedSmsResponsesAreListedReorderedAndOpened() throws Exception {
		// The contacts provider is installed first because the third response goes through the
		// address book picker.
		TestContacts.install();
		add(ResourceIds.btn_message_text, "call me");
		shadowOf(activity).clickMenuItem(ResourceIds.menu_add);
		AlertUi.click(activity, "sms_trigger_dialog_tag", ResourceIds.btn_sender);
		AlertUi.click(activity, "sms_sender_dialog_tag", ResourceIds.btn_manually);
		AlertUi.type(activity, "TEXT", "5550000");
		// the sender from the contacts: the picker's contact, then its one number
		shadowOf(activity).clickMenuItem(ResourceIds.menu_add);
		AlertUi.click(activity, "sms_trigger_dialog_tag", ResourceIds.btn_sender);
		AlertUi.click(activity, "sms_sender_dialog_tag", ResourceIds.btn_from_addressbook);
		// The picker's request is answered with the contact URI, and TestContacts supplies that
		// contact's one number; pause and resume let the fragment reload before the counts are
		// read.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestContacts.contactUri()));
		controller.pause().resume();
		AlertUi.settle();

		assertEquals(3, fragment.adapter.getCount());
		// Three responses with messageType 1, in the order they were added, and one trigger for
		// each holding the typed text or number.
		assertEquals(Arrays.asList("call me 1 2", "5550000 1 2", TestContacts.PHONE + " 1 2"),
				AlertUi.rows(ProviderUris.alertUri, "messageType=1", "fireOrder", "name", "messageType", "type"));
		assertEquals(Arrays.asList("8 call me", "7 5550000", "7 " + TestContacts.PHONE),
				AlertUi.rows(ProviderUris.triggerUri, null, "alert_id", "triggerType", "triggerValue"));

		// Position 2 is the second response; the edit activity is told message type 1, and the
		// reorder activity also gets the profile id as a string.
		fragment.getListView().performItemClick(null, 2, 0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlertEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("message_type", -1));
		shadowOf(activity).clickMenuItem(ResourceIds.menu_reorder);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlertOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1", order.getStringExtra("profile_id"));
		assertEquals(1, order.getIntExtra("message_type", -1));
	}

	@Test
	public void firstRowStaysWhenSelectedRowsAreDeleted() throws Exception {
		add(ResourceIds.btn_message_text, "one");
		add(ResourceIds.btn_message_text, "two");
		add(ResourceIds.btn_message_text, "three");
		ListView list = fragment.getListView();

		// A long click on position 1, the first response, is refused with a toast and selects
		// nothing; positions 2 and 3 are then selected and deleted through the action mode's
		// delete item.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		assertEquals(activity.getString(StringResources.cannot_delete_default_alert), ShadowToast.getTextOfLatestToast());
		assertEquals(0, fragment.adapter.selectedIds.size());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
		fragment.actionModeCallback.onActionItemClicked(fragment.actionMode,
				new ActionMenuItem(activity, 0, ResourceIds.menu_delete, 0, 0, ""));
		AlertUi.settle();

		// Only the first response is left, and the trigger table, read without a filter, holds
		// only its trigger, so deleting a response also removed its triggers.
		assertEquals(1, fragment.adapter.getCount());
		assertEquals(Arrays.asList("one"), AlertUi.rows(ProviderUris.alertUri, "messageType=1", null, "name"));
		assertEquals(Arrays.asList("one"), AlertUi.rows(ProviderUris.triggerUri, null, null, "triggerValue"));
	}
}
