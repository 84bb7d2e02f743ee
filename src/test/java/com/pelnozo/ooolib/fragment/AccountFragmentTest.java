/*
 * Exercises the account list opened from the main settings screen. Accounts are seeded through the
 * content provider, each with an INBOX folder row and an EWS row under the same id. The list must
 * show only visible accounts, open the editor or the type picker, and delete the selected accounts
 * together with their dependent rows in one action. Tapping and menu handling reuse the helpers in
 * AccountEditFragmentTest.
 */
package com.pelnozo.ooolib.fragment;

import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.clickMenu;
import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.clickRow;
import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.idle;
import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.optionsMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.AccountActivity;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.activity.AccountTypeActivity;
import com.pelnozo.ooolib.activity.MainActivity;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

	static int insertAccount(String description, int hidden) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("description", description);
		values.put("hidden", hidden);
		// The new id is read from the second path segment of the URI the insert returns.
		int id = Integer.parseInt(resolver.insert(ProviderUris.accountUri, values).getPathSegments().get(1));
		// Cleared between inserts so account columns do not leak into the folder and EWS rows.
		values.clear();
		values.put("account_id", id);
		values.put("name", "INBOX");
		resolver.insert(ProviderUris.folderUri, values);
		values.clear();
		// The EWS row is keyed by the account id itself, not by an account_id column.
		values.put("_id", id);
		values.put("subscription", "s" + id);
		resolver.insert(ProviderUris.ewsUri, values);
		return id;
	}

	/**
	 * Counts the rows whose single placeholder in where takes the id, for example "_id=?" or
	 * "account_id=?".
	 */
	static int count(Uri uri, String where, int id) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(uri, null, where, new String[] { Integer.toString(id) }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** The account list as the settings row "email accounts" opens it, once its loader has filled it. */
	static AccountActivity openAccounts() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Clears earlier starts, so the next started activity is the one opened by the tap.
		shadowOf(main).clearNextStartedActivities();
		clickRow(main, ResourceIds.email_accounts);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The list stays hidden until its loader delivers, so this polls up to 500 times at 10 ms,
		// idling each round.
		for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			idle();
		}
		return activity;
	}

	@Test
	public void listShowsVisibleAccountsAndOpensTheEditorAndTheTypes() throws Exception {
		OooApplicationTest.awaitSetup();
		// A hidden account must not appear in the list.
		insertAccount("Never saved", 1);
		int id = insertAccount("Work mail", 0);
		AccountActivity activity = openAccounts();

		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// a space row above, the account, two footer rows
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Work mail", ((TextView) row.findViewById(ResourceIds.txt_text)).getText().toString());

		list.performItemClick(row, 1, id);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountEditActivity.class.getName(), edit.getComponent().getClassName());
		// The editor intent carries the tapped row's account id.
		assertEquals(id, edit.getIntExtra("account_id", -1));

		clickMenu(activity, optionsMenu(activity), ResourceIds.menu_add);
		assertEquals(AccountTypeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selectedAccountsAreDeletedWithTheirFoldersAndEwsRows() throws Exception {
		OooApplicationTest.awaitSetup();
		int first = insertAccount("First", 0);
		int second = insertAccount("Second", 0);
		int third = insertAccount("Third", 0);
		AccountActivity activity = openAccounts();
		AccountFragment fragment = (AccountFragment) activity.getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
		ListView list = (ListView) activity.findViewById(android.R.id.list);

		// long presses on the first and the third row select them
		for (int position : new int[] { 1, 3 }) {
			// Calls the long-click listener directly for positions 1 and 3, which toggle selection
			// in action mode.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
		}
		// selectedIds is keyed by account id, so it must hold exactly the first and third
		// accounts.
		assertEquals(2, fragment.adapter.selectedIds.size());
		assertTrue(fragment.adapter.selectedIds.containsKey(first) && fragment.adapter.selectedIds.containsKey(third));

		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// Records the broadcast count before deleting, so exactly one new broadcast can be
		// asserted.
		int sent = broadcasts.size();
		// Delete is invoked through the action-mode callback with the menu's own item, as a tap on
		// it would.
		fragment.actionModeCallback.onActionItemClicked(fragment.actionMode,
				fragment.actionMode.getMenu().findItem(ResourceIds.menu_delete));
		idle();
		for (int id : new int[] { first, third }) {
			assertEquals(0, count(ProviderUris.accountUri, "_id=?", id));
			assertEquals(0, count(ProviderUris.folderUri, "account_id=?", id));
			assertEquals(0, count(ProviderUris.ewsUri, "_id=?", id));
		}
		// The unselected account and its folder row remain.
		assertEquals(1, count(ProviderUris.accountUri, "_id=?", second));
		assertEquals(1, count(ProviderUris.folderUri, "account_id=?", second));
		// Deleting ends the action mode and clears the field.
		assertNull(fragment.actionMode);
		broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(sent + 1, broadcasts.size());
		assertEquals(AppConfig.accountChangeIntent, broadcasts.get(sent).getAction());
	}
}
