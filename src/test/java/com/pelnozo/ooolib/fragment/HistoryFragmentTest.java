/*
 * Exercises HistoryFragment on the third tab of MainActivity against rows inserted directly into
 * the history provider. The helpers insert rows dated relative to now, and they poll the
 * loader-backed adapter until it holds an expected count. The single test runs in order through
 * sort order, relative dates, the checked row state, deleting a selection from the action mode,
 * and clearing everything after confirmation. It ends with the empty view and with the clear
 * action doing nothing on an empty list.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.StateSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.MainActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The stored date is the current time minus age in milliseconds, so age sets the relative date
	 * the row shows.
	 */
	static void insert(String sender, long age) {
		ContentValues cv = new ContentValues();
		cv.put("profile", "Default");
		cv.put("sender", sender);
		cv.put("subject", "Hello from " + sender);
		cv.put("date", System.currentTimeMillis() - age);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUris.historyUri, cv);
	}

	/** Lets the history loader deliver until the adapter holds this many rows. */
	static void awaitRows(HistoryFragment fragment, int rows) throws InterruptedException {
		// Waits at most 300 × 10 ms, about 3 s. The loop also requires a cursor, so an adapter
		// that has not loaded yet is never taken for an empty result; this matters when awaiting 0
		// rows.
		for (int i = 0; i < 300 && (fragment.adapter.getCursor() == null || fragment.adapter.getCount() != rows); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(rows, fragment.adapter.getCount());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyNewestFirstSelectDeleteAndClearAll() throws Exception {
		OooApplicationTest.awaitSetup();
		// The ages are 2 × 24 × 3600000 = 172800000 ms, which is 2 days; 20 × 60000 = 1200000 ms,
		// which is 20 minutes; and 3 × 3600000 ms, which is 3 hours. They are inserted out of date
		// order so that the sorting is exercised.
		insert("old@example.com", 2 * 24 * 3600000L);
		insert("new@example.com", 20 * 60000L);
		insert("mid@example.com", 3 * 3600000L);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.getSupportActionBar().getTabAt(2).select();
		idle();
		// The tag follows the pager's "android:switcher:<pager id>:<position>" naming, so position
		// 2 is the tab selected above.
		HistoryFragment fragment = (HistoryFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + ResourceIds.vpg + ":2");
		awaitRows(fragment, 3);

		// the hint for this page
		DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag_hint");
		assertEquals("History", hint.getArguments().getString("title"));

		ListView list = fragment.getListView();
		assertEquals(View.VISIBLE, list.getVisibility());
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			// A null convertView makes the adapter build a new row for each position.
			rows[i] = fragment.adapter.getView(i, null, list);
		}
		assertEquals("new@example.com", text(rows[0], ResourceIds.txt_sender));
		assertEquals("mid@example.com", text(rows[1], ResourceIds.txt_sender));
		assertEquals("old@example.com", text(rows[2], ResourceIds.txt_sender));
		assertEquals("Hello from new@example.com", text(rows[0], ResourceIds.txt_subject));
		assertEquals("20 minutes ago", text(rows[0], ResourceIds.txt_date));
		assertEquals("3 hours ago", text(rows[1], ResourceIds.txt_date));
		assertEquals("2 days ago", text(rows[2], ResourceIds.txt_date));
		// a row the multiple-choice list checks shows the checked state at once
		rows[0].getDrawableState();
		((Checkable) rows[0]).setChecked(true);
		assertTrue(StateSet.stateSetMatches(new int[] { android.R.attr.state_checked }, rows[0].getDrawableState()));

		// select the two older rows by long click, then delete them from the action mode
		int header = list.getHeaderViewsCount();
		// Positions given to the listener include the header views, so the adapter's rows 1 and 2
		// are offset by header.
		list.getOnItemLongClickListener().onItemLongClick(list, rows[1], 1 + header, 0);
		list.getOnItemLongClickListener().onItemLongClick(list, rows[2], 2 + header, 0);
		assertNotNull(fragment.actionMode);
		assertEquals("2 selected", fragment.actionMode.getTitle().toString());
		// Invokes the delete item through the callback, as a tap on it would.
		fragment.actionModeCallback.onActionItemClicked(fragment.actionMode,
				fragment.actionMode.getMenu().findItem(ResourceIds.menu_delete));
		idle();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		// Deleting ends the action mode and empties the adapter's selection.
		assertNull(fragment.actionMode);
		assertTrue(fragment.adapter.selectedItems.isEmpty());
		awaitRows(fragment, 1);
		assertEquals("new@example.com", text(fragment.adapter.getView(0, null, list), ResourceIds.txt_sender));

		// clear all, after the confirmation
		shadowOf(activity).clickMenuItem(ResourceIds.menu_clear);
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Queries the provider directly, so the deletion is confirmed without relying on the
		// loader.
		Cursor c = activity.getContentResolver().query(ProviderUris.historyUri, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
		awaitRows(fragment, 0);
		assertEquals(View.GONE, list.getVisibility());
		TextView empty = (TextView) fragment.getView().findViewById(android.R.id.empty);
		assertEquals("No history", empty.getText().toString());

		// with no history, clear asks nothing
		confirm.dismiss();
		shadowOf(activity).clickMenuItem(ResourceIds.menu_clear);
		idle();
		assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
	}
}
