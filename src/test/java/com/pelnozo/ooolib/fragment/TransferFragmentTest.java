/*
 * Covers the export and import screen. Rows ticked in the TransferActivity list choose what to
 * export. The export button runs a background task whose file is offered through a share chooser.
 * The import button asks for a file through a GET_CONTENT chooser and imports what comes back.
 * Tests wait on the fragment's transferTask field, which is null when no task is running, and
 * compare provider contents through snapshot(), which leaves out ids so data restored under new
 * ids still compares equal.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelnozo.ooolib.BackupManager;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.TransferActivity;
import com.pelnozo.ooolib.base.BaseActivityTest;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class TransferFragmentTest {

	private TransferActivity activity;
	private TransferFragment fragment;

	private void start() throws Exception {
		OooApplicationTest.awaitSetup();
		BaseActivityTest.notFirstRun();
		activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		// Idling first lets the fragment attach before it is taken from the container.
		shadowOf(Looper.getMainLooper()).idle();
		fragment = (TransferFragment) activity.getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
	}

	private void tick(int rowId) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows with a negative item id are skipped, so only selectable rows are matched on
			// their view id.
			if (adapter.getItemId(i) >= 0 && adapter.getView(i, null, list).getId() == rowId) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + rowId);
	}

	/** Waits for the export or import task to end (it sleeps before its work). */
	private void finished() throws Exception {
		// Polls up to 1000 times at 10 ms, about ten seconds, then fails if the task is still set.
		for (int i = 0; i < 1000 && fragment.transferTask != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(fragment.transferTask);
	}

	private void pick(Uri file) {
		activity.findViewById(ResourceIds.btn_import).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The import button starts a chooser that wraps a GET_CONTENT intent; the chooser's result
		// is then answered with the given file URI.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
	}

	@Test
	public void exportThenImportRestoresAccountsAndResponses() throws Exception {
		start();
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("description", "work");
		values.put("userName", "me@example.com");
		values.put("password", "c2VjcmV0");
		values.put("host", "imap.example.com");
		values.put("checkInterval", 15);
		String accountId = cr.insert(ProviderUris.accountUri, values).getLastPathSegment();
		for (String folder : new String[] { "INBOX", "Archive" }) {
			values = new ContentValues();
			values.put("account_id", accountId);
			values.put("name", folder);
			values.put("scanned", folder.equals("INBOX") ? 1 : 0);
			cr.insert(ProviderUris.folderUri, values);
		}
		values = new ContentValues();
		values.put("profile_id", 1);
		values.put("name", "Boss");
		values.put("subject", "Away");
		values.put("message", "<b>Back on Monday</b>");
		values.put("type", 0);
		values.put("fireOrder", 1);
		String alertId = cr.insert(ProviderUris.alertUri, values).getLastPathSegment();
		values = new ContentValues();
		values.put("alert_id", alertId);
		values.put("triggerType", 1);
		values.put("triggerValue", "boss@example.com");
		cr.insert(ProviderUris.triggerUri, values);
		values = new ContentValues();
		values.put("alert_id", alertId);
		values.put("startHour", 9);
		values.put("endHour", 17);
		values.put("endMin", 30);
		values.put("days", 62);
		values.put("fireOrder", 1);
		cr.insert(ProviderUris.scheduleUri, values);
		// The snapshot is taken before exporting so the restored data can be compared with it as
		// text.
		String before = snapshot(cr);

		tick(ResourceIds.account_data);
		tick(ResourceIds.alert_data);
		// With both rows ticked, the choice is expected as 6.
		assertEquals(6, fragment.transferWhat);
		activity.findViewById(ResourceIds.btn_export).performClick();
		finished();
		// The share chooser wraps an ACTION_SEND whose stream is the export file, and that file
		// must not be empty.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri exported = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(exported.getPath()).length() > 0);

		// All six tables are emptied, profiles included, so the import has nothing left to match
		// by accident.
		for (Uri table : new Uri[] { ProviderUris.accountUri, ProviderUris.folderUri, ProviderUris.profileUri,
				ProviderUris.alertUri, ProviderUris.triggerUri, ProviderUris.scheduleUri }) {
			cr.delete(table, null, null);
		}
		assertEquals("", snapshot(cr));

		pick(exported);
		finished();
		assertEquals(activity.getString(StringResources.import_success_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Equal snapshots mean every column but the ids and parent keys came back, including the
		// folder scan flags, the trigger and the schedule.
		assertEquals(before, snapshot(cr));
	}

	@Test
	public void refusesAnEmptyChoiceAndBadFiles() throws Exception {
		start();
		// With nothing ticked no task starts, and a toast asks for a choice.
		activity.findViewById(ResourceIds.btn_export).performClick();
		assertNull(fragment.transferTask);
		assertEquals(activity.getString(StringResources.choose_transfer_options), ShadowToast.getTextOfLatestToast());

		// This pick starts no task and shows the generic problem toast, whereas the .ent file
		// below does start a task and fails inside it.
		pick(Uri.parse("file:///sdcard/notes.txt"));
		assertNull(fragment.transferTask);
		assertEquals(activity.getString(StringResources.generic_problem), ShadowToast.getTextOfLatestToast());

		File broken = new File(activity.getCacheDir(), "broken.ent");
		FileWriter out = new FileWriter(broken);
		out.write("not a transfer file");
		out.close();
		pick(Uri.fromFile(broken));
		finished();
		assertEquals(activity.getString(StringResources.import_fail_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void failedExportSharesNothing() throws Exception {
		start();
		// the export file cannot be written: a folder holds its place
		assertTrue(new File(Environment.getExternalStorageDirectory(), "export.ent/in the way").mkdirs());
		tick(ResourceIds.account_data);
		// Earlier starts are cleared so the null check sees only what the export would start.
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(ResourceIds.btn_export).performClick();
		finished();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(StringResources.generic_problem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importFileArgumentIsImportedOnceAcrossRecreation() throws Exception {
		OooApplicationTest.awaitSetup();
		BaseActivityTest.notFirstRun();
		File backup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.ent");
		// The backup is written encrypted by BackupManager and holds one profile named Trip with
		// no alerts.
		assertTrue(BackupManager.writeEncrypted(RuntimeEnvironment.getApplication(), backup.getPath(),
				"{\"profiles\":[{\"name\":\"Trip\",\"alerts\":[]}]}"));
		ActivityController<TransferActivity> controller = Robolectric.buildActivity(TransferActivity.class,
				new Intent().putExtra("import_file", backup.getPath())).setup();
		fragment = (TransferFragment) controller.get().getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
		// The first wait lets the import run; recreate() then builds a new activity from the same
		// intent, and a single Trip afterwards shows the extra was not imported a second time.
		finished();
		// as after a rotation
		controller.recreate();
		fragment = (TransferFragment) controller.get().getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
		finished();
		Cursor trips = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.profileUri, null, "name=?", new String[] { "Trip" }, null);
		assertEquals(1, trips.getCount());
		trips.close();
	}

	/**
	 * The accounts with their folders and the profiles with their alerts, triggers and schedules,
	 * every column but the row ids, sorted.
	 */
	private static String snapshot(ContentResolver cr) {
		StringBuilder sb = new StringBuilder();
		// Accounts carry their folders and profiles carry their alerts; each list comes back
		// sorted, so insertion order does not change the text.
		for (String account : rows(cr, ProviderUris.accountUri, null, null, ProviderUris.folderUri, "account_id")) {
			sb.append(account).append('\n');
		}
		for (String profile : rows(cr, ProviderUris.profileUri, null, null, ProviderUris.alertUri, "profile_id")) {
			sb.append(profile).append('\n');
		}
		return sb.toString();
	}

	private static List<String> rows(ContentResolver cr, Uri table, String parentKey, String parentId, Uri children,
			String childKey) {
		List<String> rows = new ArrayList<String>();
		// A null parentKey reads the whole table; otherwise only the rows belonging to the given
		// parent id are read.
		Cursor c = cr.query(table, null, parentKey == null ? null : parentKey + "=?",
				parentKey == null ? null : new String[] { parentId }, null);
		while (c.moveToNext()) {
			ContentValues values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
			// The id is kept to find the children, then dropped along with the parent key, because
			// both change when data is imported anew.
			String id = values.getAsString("_id");
			values.remove("_id");
			values.remove(parentKey);
			// Ordering the columns by name gives a row the same text whatever order the cursor
			// returns its columns in.
			String row = new TreeMap<String, Object>(toMap(values)).toString();
			// Alerts have two child tables, triggers then schedules, both keyed by alert_id; the
			// identity test works because the same static URI is passed down from snapshot().
			if (table == ProviderUris.alertUri) {
				row += rows(cr, ProviderUris.triggerUri, "alert_id", id, null, null).toString()
						+ rows(cr, ProviderUris.scheduleUri, "alert_id", id, null, null);
			} else if (children != null) {
				row += rows(cr, children, childKey, id, null, null);
			}
			rows.add(row);
		}
		c.close();
		Collections.sort(rows);
		return rows;
	}

	private static TreeMap<String, Object> toMap(ContentValues values) {
		// Copies every key and value into a sorted map, so the row's string form lists its columns
		// alphabetically.
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		for (String key : values.keySet()) {
			map.put(key, values.get(key));
		}
		return map;
	}
}
