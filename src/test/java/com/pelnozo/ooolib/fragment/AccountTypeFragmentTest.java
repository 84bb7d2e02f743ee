/*
 * Checks the account-type chooser by the intent each choice sends to AccountEditActivity. The
 * first test reaches the chooser as a first start does, through the welcome dialog and the
 * no-accounts prompt, then picks presets and the two types that ask for a protocol. The second
 * seeds device accounts and checks the Google choice's account list. Every helper follows one
 * order: pickType or clickInDialog makes the activity start something, and editor then takes that
 * started intent off the shadow's queue and checks its extras.
 */
package com.pelnozo.ooolib.fragment;

import static com.pelnozo.ooolib.fragment.AccountEditFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.activity.AccountTypeActivity;
import com.pelnozo.ooolib.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTypeFragmentTest {

	/** Taps the row of the account_type entry, below the list's space row. */
	static void pickType(AccountTypeActivity activity, int type) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The row view is built fresh from the adapter just for this click, and the item id is
		// always passed as 0.
		list.performItemClick(list.getAdapter().getView(type + 1, null, list), type + 1, 0);
		idle();
	}

	static Intent editor(AccountTypeActivity activity, int type, int serverType) {
		// Each call takes the next started intent off the queue, so every pick that opens the
		// editor needs exactly one editor call before the next pick; otherwise the checks would
		// read an earlier intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountEditActivity.class.getName(), intent.getComponent().getClassName());
		// The -1 defaults make a missing extra fail the check instead of reading as 0.
		assertEquals(type, intent.getIntExtra("type", -1));
		assertEquals(serverType, intent.getIntExtra("server_type", -1));
		return intent;
	}

	static void clickInDialog(AccountTypeActivity activity, String tag, int buttonId) {
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(buttonId).performClick();
		idle();
	}

	@Test
	public void noAccountsPromptOpensTheTypesAndEachTypeOpensTheEditor() throws Exception {
		OooApplicationTest.awaitSetup();
		// first start: closing the welcome dialog without accounts offers to set one up
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_welcome_tag")).dismiss();
		idle();
		// Once the welcome dialog is dismissed with no accounts, a plain AlertDialog remains, and
		// its positive button is what starts AccountTypeActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent types = shadowOf(main).getNextStartedActivity();
		assertEquals(AccountTypeActivity.class.getName(), types.getComponent().getClassName());
		// The chooser is built from the very intent MainActivity started.
		AccountTypeActivity activity = Robolectric.buildActivity(AccountTypeActivity.class, types).setup().get();
		idle();

		// presets take the protocol of their server
		pickType(activity, 4);
		editor(activity, 4, 1);
		pickType(activity, 5);
		editor(activity, 5, 2);
		// Other and Exchange ask for the protocol
		pickType(activity, 7);
		// POP3 gives server type 2 and IMAP gives 1, the same values presets 5 and 4 carry.
		clickInDialog(activity, "other_dialog_tag", ResourceIds.btn_pop3);
		editor(activity, 7, 2);
		pickType(activity, 0);
		clickInDialog(activity, "exchange_dialog_tag", ResourceIds.btn_exchange_web_services);
		editor(activity, 0, 3);
		pickType(activity, 0);
		clickInDialog(activity, "exchange_dialog_tag", ResourceIds.btn_imap);
		editor(activity, 0, 1);
	}

	@Test
	public void googleChoiceListsTheDeviceAccountsAndPassesTheAddress() throws Exception {
		OooApplicationTest.awaitSetup();
		AccountTypeActivity activity = Robolectric.buildActivity(AccountTypeActivity.class).setup().get();
		// The accounts are added after setup but before the pick, and the dialog still lists the
		// "com.google" one, so its list is read when it opens.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("ann@gmail.com", "com.google"));
		shadowOf(AccountManager.get(activity)).addAccount(new Account("bob@example.com", "com.example"));
		idle();

		pickType(activity, 1);
		ListView accounts = (ListView) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_folder"))
				.getView().findViewById(ResourceIds.lst);
		// the Google account, then Other
		assertEquals(2, accounts.getAdapter().getCount());
		shadowOf(accounts).performItemClick(0);
		idle();
		assertEquals("ann@gmail.com", editor(activity, 1, 1).getStringExtra("email_address"));

		pickType(activity, 1);
		accounts = (ListView) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_folder"))
				.getView().findViewById(ResourceIds.lst);
		// Position 1 is the Other row, which still opens the editor with type 1 and server type 1,
		// only without an address.
		shadowOf(accounts).performItemClick(1);
		idle();
		assertFalse(editor(activity, 1, 1).hasExtra("email_address"));
	}
}
