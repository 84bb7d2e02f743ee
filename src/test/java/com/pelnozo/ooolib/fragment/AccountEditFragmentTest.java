/*
 * Drives the account editor screen under Robolectric against a local GreenMail server. Each test
 * creates a hidden account row, enters its settings through the text and list dialogs, runs the
 * connection check, and saves through the options menu or Back. Static helpers tap list rows by
 * view id, answer dialog fragments found by tag, build and fire the options menu, and read the
 * account and folder rows back through the content provider; AccountFragmentTest reuses several of
 * them. Every test gets a fresh server with one user and an extra "Work" mailbox, and the main
 * looper is idled after each UI step so posted work runs before the next assertion.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.obtetra.crypto.Cipher;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.dialogs.TextInputDialog;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.service.account.AccountThread;

import ews.EwsServer;

/** Conscrypt refuses the anonymous ciphers GreenMail's TLS servers set; the JDK's TLS serves them. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class AccountEditFragmentTest {

	/**
	 * The connection check reads only a host from the account; the port is the protocol's own
	 * (IMAP 143 and POP3 110, with TLS IMAP 993). So GreenMail serves those ports on a loopback
	 * address of its own, and the account's host setting points at it.
	 */
	static final String HOST = "127.0.5.1";

	/**
	 * Rebuilt for every test on fixed ports, so it must be stopped before the next test can bind
	 * them again.
	 */
	private GreenMail mail;
	/**
	 * The mailbox owner whose folders the tests create and delete to change what a check finds.
	 */
	private GreenMailUser user;

	@Before
	public void startMailServer() throws Exception {
		// Plain IMAP and POP3 serve the tests that turn TLS off; 993 and 995 serve the TLS
		// variants for IMAP and POP3.
		mail = new GreenMail(new ServerSetup[] { new ServerSetup(143, HOST, "imap"), new ServerSetup(110, HOST, "pop3"),
				new ServerSetup(993, HOST, "imaps"), new ServerSetup(995, HOST, "pop3s") });
		mail.start();
		// The login and password here are what fillIn enters, so "secret" passes and "wrong" fails
		// authentication.
		user = mail.setUser("ann@example.com", "ann", "secret");
		// With this mailbox, a first IMAP check lists two folders, which the tests assert as
		// "INBOX=1" and "Work=0".
		mail.getManagers().getImapHostManager().createMailbox(user, "Work");
		OooApplicationTest.awaitSetup();
	}

	@After
	public void stopMailServer() {
		// Releases the fixed ports for the next test's server.
		mail.stop();
	}

	static void idle() {
		// Runs the tasks already posted to the main looper, so dialogs, fragment transactions and
		// results posted back from other threads take effect before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the list row whose view has the id, as a tap does. */
	static void clickRow(Activity activity, int id) {
		// Rows are matched by view id, not by position, because which rows show depends on the
		// account's server type.
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row view is built for each position just to read its id.
			View row = adapter.getView(i, null, list);
			if (row.getId() == id) {
				// Fires the list's item-click listener with the row's position and adapter id, as
				// a real tap would.
				list.performItemClick(row, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		// A missing row fails the test here instead of silently doing nothing.
		throw new AssertionError("no row " + id);
	}

	/** Taps a row and answers its text dialog. */
	static void enterText(FragmentActivity activity, int rowId, String tag, String text) {
		clickRow(activity, rowId);
		// The dialog is present only because clickRow idled the looper, which commits the fragment
		// transaction that shows it.
		TextInputDialog dialog = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
		((EditText) dialog.getView().findViewById(ResourceIds.edt)).setText(text);
		// Pressing OK hands the text back to the editor; the idle lets the model update before the
		// next row is tapped.
		dialog.getView().findViewById(ResourceIds.btn_ok).performClick();
		idle();
	}

	static Menu optionsMenu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		// Create and then prepare, so checked states reflect the model now; tests that check
		// isChecked therefore build a new menu instead of reusing an older one.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	static void clickMenu(Activity activity, Menu menu, int id) {
		// Goes through the activity's menu dispatch, so the fragment's option handler receives the
		// item.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		idle();
	}

	static AccountEditFragment fragment(FragmentActivity activity) {
		return (AccountEditFragment) activity.getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
	}

	/** Runs the connection check row and waits for the dialog that reports its result. */
	static AlertDialog checkConnection(FragmentActivity activity) throws InterruptedException {
		clickRow(activity, ResourceIds.check_connection);
		AccountEditFragment fragment = fragment(activity);
		// The check runs off the main thread, so this polls up to 1000 times at 10 ms, about 10
		// seconds, idling each round so the posted result can show its dialog. The loop stops as
		// soon as the field is non-null, returning whatever dialog it holds at that moment.
		for (int i = 0; i < 1000 && fragment.alertDialog == null; i++) {
			Thread.sleep(10);
			idle();
		}
		assertNotNull("no result", fragment.alertDialog);
		return fragment.alertDialog;
	}

	static String message(AlertDialog dialog) {
		// Reads the message the shadow recorded, so tests can compare it with string resources or
		// server error text.
		return shadowOf(dialog).getMessage().toString();
	}

	/** The editor as CustomAccountListener opens it for a new account on another host. */
	static ActivityController<AccountEditActivity> newAccount(int serverType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class);
		// The tests pass server type 1 for IMAP and 2 for POP3; Exchange editors are built
		// elsewhere with 3.
		intent.putExtra("type", 7);
		intent.putExtra("server_type", serverType);
		// setup() takes the activity through create, start and resume, so the fragment and its new
		// account row exist when this returns.
		ActivityController<AccountEditActivity> controller = Robolectric.buildActivity(AccountEditActivity.class, intent).setup();
		idle();
		return controller;
	}

	/** Fills the rows the check and the save need, and turns TLS off. */
	static void fillIn(FragmentActivity activity, String description, String password) {
		// TLS is on until use_tls is tapped, so this single tap leaves plain IMAP on 143 or POP3
		// on 110 in use.
		fillInWithTls(activity, description, password);
		clickRow(activity, ResourceIds.use_tls);
	}

	static void fillInWithTls(FragmentActivity activity, String description, String password) {
		// Fills exactly the four rows that a check and a save of an IMAP or POP3 account need; the
		// password is the only one tests vary.
		enterText(activity, ResourceIds.description, "description_dialog_tag", description);
		enterText(activity, ResourceIds.host, "host_dialog_tag", HOST);
		enterText(activity, ResourceIds.user_name, "user_name_dialog_tag", "ann");
		enterText(activity, ResourceIds.password, "password_dialog_tag", password);
	}

	static ContentValues account(int id) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.accountUri, null, "_id=?", new String[] { Integer.toString(id) }, null);
		// Stays null when no row has the id, which is how a test proves that a never-saved account
		// was deleted.
		ContentValues values = null;
		if (cursor.moveToFirst()) {
			values = new ContentValues();
			// Copies every column as stored, so encrypted fields come back encrypted.
			DatabaseUtils.cursorRowToContentValues(cursor, values);
		}
		cursor.close();
		return values;
	}

	/** name -> scanned of the account's folder rows. */
	static List<String> folders(int accountId) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderUris.folderUri, null,
				"account_id=?", new String[] { Integer.toString(accountId) }, "name ASC");
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Each folder becomes "name=scanned", for example "INBOX=1" for the scanned inbox.
			names.add(cursor.getString(cursor.getColumnIndex("name")) + "=" + cursor.getInt(cursor.getColumnIndex("scanned")));
		}
		cursor.close();
		return names;
	}

	static Object threadSetting(AccountThread thread, String name) throws Exception {
		// Reads the private settings object through reflection, then one named field inside it, to
		// show what the thread holds after reading the saved row.
		Field field = AccountThread.class.getDeclaredField("settings");
		field.setAccessible(true);
		Object settings = field.get(thread);
		Field setting = settings.getClass().getDeclaredField(name);
		setting.setAccessible(true);
		return setting.get(settings);
	}

	/**
	 * A new IMAP account starts as a hidden row, passes the check, lists the server's folders, and
	 * after Save is visible and readable by the mail thread.
	 */
	@Test
	public void imapAccountIsCheckedSavedAndReadBackByAccountThread() throws Exception {
		AccountEditActivity activity = newAccount(1).get();
		int id = fragment(activity).accountModel.accountId;
		assertEquals("1", account(id).getAsString("hidden"));
		fillIn(activity, "Work mail", "secret");

		AlertDialog result = checkConnection(activity);
		assertEquals(activity.getString(StringResources.check_connection_success_message), message(result));
		assertEquals(List.of("INBOX=1", "Work=0"), folders(id));

		clickMenu(activity, optionsMenu(activity), ResourceIds.menu_save);
		assertTrue(activity.isFinishing());
		// The last broadcast sent by the application must be the account-change action.
		assertEquals(AppConfig.accountChangeIntent, shadowOf(activity.getApplication()).getBroadcastIntents()
				.get(shadowOf(activity.getApplication()).getBroadcastIntents().size() - 1).getAction());

		ContentValues row = account(id);
		assertEquals("0", row.getAsString("hidden"));
		assertEquals("Work mail", row.getAsString("description"));
		assertEquals(HOST, row.getAsString("host"));
		// The stored user name and password must differ from what was typed; the thread below must
		// still recover the plain values.
		assertNotEquals("ann", row.getAsString("userName"));
		assertNotEquals("secret", row.getAsString("password"));
		// the service's thread decrypts what the editor encrypted
		AccountThread thread = new AccountThread(activity, row, id, "INBOX", new Handler(Looper.getMainLooper()), null);
		assertEquals("ann", threadSetting(thread, "userName"));
		assertEquals("secret", threadSetting(thread, "password"));
	}

	/**
	 * A POP3 check with a bad password reports the server's own error and leaves the account
	 * unverified; a second check with the right password succeeds.
	 */
	@Test
	public void pop3WrongPasswordShowsTheServerErrorThenTheRightOneSaves() throws Exception {
		AccountEditActivity activity = newAccount(2).get();
		int id = fragment(activity).accountModel.accountId;
		fillIn(activity, "Pop mail", "wrong");

		AlertDialog result = checkConnection(activity);
		assertEquals(activity.getString(StringResources.check_connection_fail_title), shadowOf(result).getTitle());
		// The message is passed as the failure text so a mismatch shows what the server said.
		assertTrue(message(result), message(result).contains("Authentication failed"));
		assertFalse(fragment(activity).connectionVerified);

		enterText(activity, ResourceIds.password, "password_dialog_tag", "secret");
		result = checkConnection(activity);
		assertEquals(activity.getString(StringResources.check_connection_success_message), message(result));
		// POP3 presets list no folders: only the inbox made with the account
		assertEquals(List.of("INBOX=1"), folders(id));

		clickMenu(activity, optionsMenu(activity), ResourceIds.menu_save);
		ContentValues row = account(id);
		assertEquals("0", row.getAsString("hidden"));
		// The row keeps the server type the editor was opened with.
		assertEquals("2", row.getAsString("serverType"));
		assertEquals("secret", Cipher.decrypt(activity, "ENCRYPTION_KEY_PLACEHOLDER", row.getAsString("password")));
	}

	/**
	 * A second check syncs the folder rows with the server's current mailboxes rather than only
	 * adding to them.
	 */
	@Test
	public void checkAddsNewServerFoldersAndRemovesMissingOnes() throws Exception {
		AccountEditActivity activity = newAccount(1).get();
		int id = fragment(activity).accountModel.accountId;
		fillIn(activity, "Work mail", "secret");
		checkConnection(activity);
		assertEquals(List.of("INBOX=1", "Work=0"), folders(id));

		// After these changes the server has INBOX, Archive and a lowercase "work", but no "Work".
		mail.getManagers().getImapHostManager().deleteMailbox(user, "Work");
		mail.getManagers().getImapHostManager().createMailbox(user, "Archive");
		mail.getManagers().getImapHostManager().createMailbox(user, "work");
		// Closes the first result dialog before the second check.
		fragment(activity).dismissDialogs();
		checkConnection(activity);
		// names compare exactly: "work" is new, "Work" is gone; the inbox stays scanned
		assertEquals(List.of("Archive=0", "INBOX=1", "work=0"), folders(id));
	}

	@Test
	public void exchangeAccountIsCheckedAgainstTheEwsStandIn() throws Exception {
		// The EWS server accepts this user and password with NTLM or Basic authentication.
		EwsServer ews = new EwsServer("ann", "secret", "ann@example.com", EwsServer.NTLM | EwsServer.BASIC);
		ews.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("server_type", 3);
			AccountEditActivity activity = Robolectric.buildActivity(AccountEditActivity.class, intent).setup().get();
			idle();
			enterText(activity, ResourceIds.description, "description_dialog_tag", "Office");
			enterText(activity, ResourceIds.email_address, "email_address_dialog_tag", "ann@example.com");
			// The service URL points the editor at the local server instead of a discovered one.
			enterText(activity, ResourceIds.service_url, "service_url_dialog_tag", ews.serviceUrl());
			enterText(activity, ResourceIds.user_name, "user_name_dialog_tag", "ann");
			enterText(activity, ResourceIds.password, "password_dialog_tag", "wrong");

			AlertDialog result = checkConnection(activity);
			assertEquals(activity.getString(StringResources.check_connection_fail_title), shadowOf(result).getTitle());
			// With the wrong password, the failure message begins with the text for a discovery
			// that worked but a connection that failed.
			assertTrue(message(result).startsWith(activity.getString(StringResources.check_connection_discovery_ok_fail_message)));

			fragment(activity).dismissDialogs();
			enterText(activity, ResourceIds.password, "password_dialog_tag", "secret");
			result = checkConnection(activity);
			assertEquals(activity.getString(StringResources.check_connection_success_message), message(result));
			// A successful check has also sent a test message, which the server recorded under
			// this subject.
			assertEquals("OoO: Test Message", ews.sentItems().get(0).subject);
		} finally {
			// Stops the server even when an assertion above fails, so its port is not held into
			// later tests.
			ews.stop();
		}
	}

	/** Taps the row of a list in a dialog found by its tag, once the list holds the text. */
	static void pickInDialog(FragmentActivity activity, String tag, String text) throws InterruptedException {
		// Polls up to 500 times at 10 ms, because a picker list can fill after its dialog is
		// shown.
		ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(ResourceIds.lst);
		for (int i = 0; i < 500; i++) {
			for (int position = 0; position < list.getAdapter().getCount(); position++) {
				View row = list.getAdapter().getView(position, null, list);
				// Rows differ in layout, so textId picks whichever text view the row has.
				if (text.equals(((TextView) row.findViewById(textId(row))).getText().toString())) {
					list.performItemClick(row, position, 0);
					idle();
					return;
				}
			}
			Thread.sleep(10);
			idle();
		}
		throw new AssertionError("no " + text + " in " + tag);
	}

	static int textId(View row) {
		// Prefers txt_text when the row has it and otherwise falls back to txt.
		return row.findViewById(ResourceIds.txt_text) != null ? ResourceIds.txt_text : ResourceIds.txt;
	}

	/** Taps the scan-folder row of the folder. */
	static void toggleFolder(Activity activity, String name) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Folder rows share one view id, so the folder's label tells them apart.
			if (row.getId() == ResourceIds.folder && name.equals(((TextView) row.findViewById(ResourceIds.txt)).getText().toString())) {
				list.performItemClick(row, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no folder " + name);
	}

	/**
	 * Reopens a saved account, edits many fields through their dialogs, survives a configuration
	 * change, and saves on Back.
	 */
	@Test
	public void savedAccountIsEditedThroughItsDialogsAndSavedOnBack() throws Exception {
		AccountEditActivity created = newAccount(1).get();
		int id = fragment(created).accountModel.accountId;
		fillIn(created, "Work mail", "secret");
		checkConnection(created);
		clickMenu(created, optionsMenu(created), ResourceIds.menu_save);
		// a mail app on the device
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.mail";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		app.applicationInfo.nonLocalizedLabel = "Example Mail";
		shadowOf(created.getPackageManager()).installPackage(app);
		ComponentName inbox = new ComponentName(app.packageName, app.packageName + ".Inbox");
		shadowOf(created.getPackageManager()).addActivityIfNotPresent(inbox);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(created.getPackageManager()).addIntentFilterForActivity(inbox, launcher);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class);
		// Passing only account_id opens the saved row instead of creating a new one.
		intent.putExtra("account_id", id);
		ActivityController<AccountEditActivity> controller = Robolectric.buildActivity(AccountEditActivity.class, intent).setup();
		idle();
		AccountEditActivity activity = controller.get();
		assertEquals("ann", fragment(activity).accountModel.userName);
		assertEquals("secret", fragment(activity).accountModel.password);
		// Values loaded from the row are decrypted into the model, and loading alone does not mark
		// it dirty.
		assertFalse(fragment(activity).accountModel.dirty);

		enterText(activity, ResourceIds.smtp_host, "smtp_host_dialog_tag", HOST);
		enterText(activity, ResourceIds.smtp_port, "smtp_port_dialog_tag", "2525");
		enterText(activity, ResourceIds.email_address, "email_address_dialog_tag", "ann@example.com");
		clickRow(activity, ResourceIds.check_interval);
		// The stored interval is in milliseconds: 5 minutes becomes 5 × 60000 = 300000.
		pickInDialog(activity, "check_interval_dialog_tag", activity.getString(StringResources.every_5_minutes));
		clickRow(activity, ResourceIds.client_package_name);
		pickInDialog(activity, "client_dialog_tag", "Example Mail");
		clickRow(activity, ResourceIds.idle_folder);
		pickInDialog(activity, "dialog_folder", "Work");
		// the last scanned folder cannot be turned off; Work can be turned on
		toggleFolder(activity, "INBOX");
		assertEquals(activity.getString(StringResources.dialog_no_folder_select_message), message(fragment(activity).alertDialog));
		toggleFolder(activity, "Work");

		// turned while the description dialog is open: the edits and the dialog survive
		clickRow(activity, ResourceIds.description);
		// Rebuilds the activity while the description dialog is open; the dialog is found again by
		// its tag in the new activity.
		controller.recreate();
		idle();
		activity = controller.get();
		TextInputDialog dialog = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag("description_dialog_tag");
		((EditText) dialog.getView().findViewById(ResourceIds.edt)).setText("Office");
		dialog.getView().findViewById(ResourceIds.btn_ok).performClick();
		idle();

		activity.onBackPressed();
		idle();
		// Back with unsaved edits shows a save prompt; its positive button saves and finishes.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(StringResources.save_changes), message(prompt));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		ContentValues row = account(id);
		assertEquals("Office", row.getAsString("description"));
		assertEquals(HOST, row.getAsString("smtp_host"));
		assertEquals("2525", row.getAsString("smtp_port"));
		assertEquals("ann@example.com", Cipher.decrypt(activity, "ENCRYPTION_KEY_PLACEHOLDER", row.getAsString("emailAddress")));
		assertEquals(Integer.valueOf(5 * 60000), row.getAsInteger("checkInterval"));
		assertEquals("com.example.mail", row.getAsString("clientPackageName"));
		assertEquals("Work", row.getAsString("primaryFolderName"));
		// Toggling Work marked it scanned, and picking it as the idle folder stored it as
		// primaryFolderName.
		assertEquals(List.of("INBOX=1", "Work=1"), folders(id));
	}

	/**
	 * Save refuses any account missing a field its server type needs, then asks before saving an
	 * account that was never checked.
	 */
	@Test
	public void saveNeedsTheFieldsOfItsTypeAndAsksToVerifyANewAccount() throws Exception {
		AccountEditActivity activity = newAccount(1).get();
		AccountEditFragment fragment = fragment(activity);
		Menu menu = optionsMenu(activity);
		clickRow(activity, ResourceIds.check_connection);
		// A check on an empty account shows the no-check title and starts no task.
		assertEquals(activity.getString(StringResources.account_no_check_title), shadowOf(fragment.alertDialog).getTitle());
		assertNull(fragment.checkTask);
		String incomplete = activity.getString(StringResources.account_incomplete_message);

		clickMenu(activity, menu, ResourceIds.menu_save);
		assertEquals(incomplete, message(fragment.alertDialog));
		enterText(activity, ResourceIds.host, "host_dialog_tag", HOST);
		enterText(activity, ResourceIds.user_name, "user_name_dialog_tag", "ann");
		enterText(activity, ResourceIds.password, "password_dialog_tag", "secret");
		clickMenu(activity, menu, ResourceIds.menu_save);
		// no description
		assertEquals(incomplete, message(fragment.alertDialog));
		enterText(activity, ResourceIds.description, "description_dialog_tag", "Work mail");
		// An empty password counts as missing, just as an absent description does.
		enterText(activity, ResourceIds.password, "password_dialog_tag", "");
		clickMenu(activity, menu, ResourceIds.menu_save);
		assertEquals(incomplete, message(fragment.alertDialog));
		enterText(activity, ResourceIds.password, "password_dialog_tag", "secret");

		// valid but never checked: the prompt offers to save anyway
		clickMenu(activity, menu, ResourceIds.menu_save);
		AlertDialog prompt = fragment.alertDialog;
		assertEquals(activity.getString(StringResources.dialog_account_no_verified_message), message(prompt));
		assertFalse(activity.isFinishing());
		// Choosing the prompt's positive button saves anyway, and the row becomes visible.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals("0", account(fragment.accountModel.accountId).getAsString("hidden"));

		// Exchange has no host row: it needs the e-mail address instead
		Intent exchange = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class);
		exchange.putExtra("type", 0);
		exchange.putExtra("server_type", 3);
		activity = Robolectric.buildActivity(AccountEditActivity.class, exchange).setup().get();
		idle();
		fragment = fragment(activity);
		menu = optionsMenu(activity);
		enterText(activity, ResourceIds.description, "description_dialog_tag", "Office");
		// Domain, service URL, user name and password alone are not enough for Exchange; Save
		// stays blocked until the e-mail address is entered.
		enterText(activity, ResourceIds.domain, "domain_dialog_tag", "CORP");
		enterText(activity, ResourceIds.service_url, "service_url_dialog_tag", "https://" + HOST + "/EWS/Exchange.asmx");
		enterText(activity, ResourceIds.user_name, "user_name_dialog_tag", "ann");
		enterText(activity, ResourceIds.password, "password_dialog_tag", "secret");
		clickMenu(activity, menu, ResourceIds.menu_save);
		assertEquals(incomplete, message(fragment.alertDialog));
		enterText(activity, ResourceIds.email_address, "email_address_dialog_tag", "ann@example.com");
		clickMenu(activity, menu, ResourceIds.menu_save);
		assertEquals(activity.getString(StringResources.dialog_account_no_verified_message), message(fragment.alertDialog));
		fragment.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ContentValues row = account(fragment.accountModel.accountId);
		assertEquals("CORP", row.getAsString("domain"));
		assertEquals("https://" + HOST + "/EWS/Exchange.asmx", row.getAsString("serviceUrl"));
		assertEquals("ann@example.com", Cipher.decrypt(activity, "ENCRYPTION_KEY_PLACEHOLDER", row.getAsString("emailAddress")));
	}

	@Test
	public void menuAcceptsAllCertificatesTogglesWakelockAndClearsTheState() throws Exception {
		AccountEditActivity activity = newAccount(1).get();
		AccountEditFragment fragment = fragment(activity);
		// with TLS, GreenMail's own certificate is refused until all certificates are accepted
		fillInWithTls(activity, "Work mail", "secret");
		Menu menu = optionsMenu(activity);
		assertFalse(menu.findItem(ResourceIds.menu_accept_all_certificates).isChecked());
		// The failure text comes from certificate path validation, so this matches on a fragment
		// of it.
		assertTrue(message(checkConnection(activity)).contains("certification path"));
		fragment.dismissDialogs();
		clickMenu(activity, menu, ResourceIds.menu_accept_all_certificates);
		assertEquals(activity.getString(StringResources.check_connection_success_message), message(checkConnection(activity)));
		// The checked state is read from a freshly built menu, because optionsMenu prepares it
		// from the current model.
		assertTrue(optionsMenu(activity).findItem(ResourceIds.menu_accept_all_certificates).isChecked());

		clickMenu(activity, menu, ResourceIds.menu_wakelock);
		// Each tap flips wakelock between 1 and 0.
		assertEquals(1, fragment.accountModel.wakelock);
		clickMenu(activity, menu, ResourceIds.menu_wakelock);
		assertEquals(0, fragment.accountModel.wakelock);

		ContentValues state = new ContentValues();
		// A message row tied to this account, which clear-state must remove.
		state.put("_id", "m1");
		state.put("account_id", Integer.toString(fragment.accountModel.accountId));
		activity.getContentResolver().insert(ProviderUris.messageUri, state);
		clickMenu(activity, menu, ResourceIds.menu_clear_state);
		assertEquals(activity.getString(StringResources.cleared), ShadowToast.getTextOfLatestToast());
		Cursor messages = activity.getContentResolver().query(ProviderUris.messageUri, null, null, null, null);
		// Counts every message row, so this also shows that no other account's rows remained.
		assertEquals(0, messages.getCount());
		messages.close();
	}

	@Test
	public void pop3WithTlsAcceptsAllCertificatesWhenAsked() throws Exception {
		// POP3 with TLS uses the 995 server and passes only after all certificates are accepted.
		AccountEditActivity activity = newAccount(2).get();
		fillInWithTls(activity, "Pop mail", "secret");
		clickMenu(activity, optionsMenu(activity), ResourceIds.menu_accept_all_certificates);
		assertEquals(activity.getString(StringResources.check_connection_success_message), message(checkConnection(activity)));
	}

	/** The test message's SMTP step fails: its mail error is shown, not a null transport's. */
	@Test
	public void checkShowsTheErrorOfTheOutgoingServer() throws Exception {
		AccountEditActivity activity = newAccount(1).get();
		fillIn(activity, "Work mail", "secret");
		enterText(activity, ResourceIds.email_address, "email_address_dialog_tag", "ann@example.com");
		enterText(activity, ResourceIds.smtp_host, "smtp_host_dialog_tag", HOST);
		enterText(activity, ResourceIds.smtp_port, "smtp_port_dialog_tag", "2526");
		AlertDialog result = checkConnection(activity);
		// The check still ends with the failure title even though the incoming server check
		// succeeds.
		assertEquals(activity.getString(StringResources.check_connection_fail_title), shadowOf(result).getTitle());
		// the blank (hidden) transport protocol name stops the send before it connects
		assertEquals("Invalid protocol: null", message(result));
	}

	/** Without a password and with no matching Google account, the check offers to add one. */
	@Test
	public void gmailWithoutPasswordAndNoGoogleAccountOffersToAddOne() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class);
		// Type 1 with server type 1 and only an e-mail address opens a mail-service preset with no
		// password.
		intent.putExtra("type", 1);
		intent.putExtra("server_type", 1);
		intent.putExtra("email_address", "ann@gmail.com");
		AccountEditActivity activity = Robolectric.buildActivity(AccountEditActivity.class, intent).setup().get();
		idle();
		clickRow(activity, ResourceIds.check_connection);
		// The check stops before any network step, so the progress dialog is not showing when the
		// explanation appears.
		assertFalse(fragment(activity).progressDialog.isShowing());
		assertEquals(activity.getString(StringResources.gmail_no_password_explanation), message(fragment(activity).alertDialog));
	}

	/**
	 * A new account that is never saved disappears once its editor is left without saving.
	 */
	@Test
	public void newAccountNeverSavedIsRemovedOnLeaving() throws Exception {
		ActivityController<AccountEditActivity> controller = newAccount(1);
		int id = fragment(controller.get()).accountModel.accountId;
		// The hidden row exists from the moment the editor opens.
		assertNotNull(account(id));
		enterText(controller.get(), ResourceIds.description, "description_dialog_tag", "Work mail");

		// Back asks to save; No leaves
		controller.get().onBackPressed();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(controller.get().isFinishing());
		// The row is checked only after the controller has taken the activity through pause, stop
		// and destroy.
		controller.pause().stop().destroy();
		assertNull(account(id));
	}
}
