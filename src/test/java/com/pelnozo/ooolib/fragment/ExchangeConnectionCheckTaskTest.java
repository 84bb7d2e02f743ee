/*
 * Drives the account editor, under Robolectric, through adding an Exchange account that talks to a
 * local EwsServer. newExchangeAccount opens the editor and fills each row through its text dialog,
 * using enter and click. check then taps the check row and polls until the fragment's checkTask is
 * cleared, and returns the last alert dialog shown. The tests compare that dialog's title and
 * message, and the items the server recorded, with what the connection check should produce. Each
 * test starts its own server in the field that stopServer shuts down afterwards.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.R;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.exchange.EwsTestRunner;

import ews.EwsServer;

@RunWith(EwsTestRunner.class)
public class ExchangeConnectionCheckTaskTest {

	/**
	 * Assigned by every test before it starts the server, so that stopServer stops the one that
	 * test started.
	 */
	private EwsServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Opens the editor for a new Exchange account with the extras the account type screen's
	 * Exchange choice gives it, and fills in its rows through their dialogs.
	 */
	static AccountEditFragment newExchangeAccount(String email, String serviceUrl) throws Exception {
		OooApplicationTest.awaitSetup();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("server_type", 3);
		AccountEditActivity activity = Robolectric.buildActivity(AccountEditActivity.class, intent).setup().get();
		// Runs the queued main-thread work so the fragment is attached and its list is filled
		// before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AccountEditFragment fragment = (AccountEditFragment) activity.getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
		enter(fragment, R.id.description, "description_dialog_tag", "Work");
		enter(fragment, R.id.email_address, "email_address_dialog_tag", email);
		enter(fragment, R.id.user_name, "user_name_dialog_tag", "owner");
		enter(fragment, R.id.password, "password_dialog_tag", "secret");
		// A null URL leaves the row empty, which is the case the autodiscover test depends on.
		if (serviceUrl != null) {
			enter(fragment, R.id.service_url, "service_url_dialog_tag", serviceUrl);
		}
		return fragment;
	}

	/** Adds an Exchange account for the stand-in's mailbox: fill in, check, save. Returns its _id. */
	public static int addExchangeAccount(EwsServer server) throws Exception {
		// Passes the server's own service URL, so the check does not need autodiscover.
		AccountEditFragment fragment = newExchangeAccount("owner@example.com", server.serviceUrl());
		AlertDialog dialog = check(fragment);
		assertEquals(fragment.getString(R.string.check_connection_success_title), shadowOf(dialog).getTitle());
		// Saving only happens after a successful check, and the title assertion above proves that
		// check passed.
		shadowOf(fragment.getActivity()).clickMenuItem(R.id.menu_save);
		shadowOf(Looper.getMainLooper()).idle();
		// A finishing activity shows that the save was accepted and the editor closed.
		assertEquals(true, fragment.getActivity().isFinishing());
		return fragment.accountModel.accountId;
	}

	/**
	 * Finds the row's list position by reference comparison, because the adapter's items are the
	 * row views themselves, and then clicks at that position. It throws AssertionError when the
	 * row is not among the adapter's items.
	 */
	private static void click(AccountEditFragment fragment, int rowId) {
		ListView list = fragment.getListView();
		ListAdapter adapter = list.getAdapter();
		View row = fragment.listAdapter.getRowView(rowId);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == row) {
				list.performItemClick(row, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + rowId);
	}

	/**
	 * Relies on click having idled the looper, so the dialog fragment is committed and can be
	 * found by its tag.
	 */
	private static void enter(AccountEditFragment fragment, int rowId, String tag, String text) {
		click(fragment, rowId);
		DialogFragment dialog = (DialogFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
		((EditText) dialog.getDialog().findViewById(ResourceIds.edt)).setText(text);
		dialog.getDialog().findViewById(ResourceIds.btn_ok).performClick();
		// Idles after OK so the entered value is applied to the row before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the check row and waits for ExchangeConnectionCheckTask to show its result. */
	private static AlertDialog check(AccountEditFragment fragment) throws Exception {
		click(fragment, R.id.check_connection);
		// Polls at most 1000 times with a 10 ms sleep, about 10 s in total. It stops once
		// checkTask is null, which means the task has finished. Each idle lets the task's
		// main-thread callbacks run and post the result dialog.
		for (int i = 0; i < 1000 && fragment.checkTask != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void checkPassesAndSendsTheTestMessageByCreateItem() throws Exception {
		// The server accepts both NTLM and BASIC, and it expects the user name and password that
		// newExchangeAccount always enters.
		server = new EwsServer("owner", "secret", "owner@example.com", EwsServer.NTLM | EwsServer.BASIC);
		server.start();
		AccountEditFragment fragment = newExchangeAccount("owner@example.com", server.serviceUrl());

		AlertDialog dialog = check(fragment);
		assertEquals(fragment.getString(R.string.check_connection_success_title), shadowOf(dialog).getTitle());
		// A successful check sends exactly one test message to the account's own address.
		assertEquals(1, server.sentItems().size());
		EwsServer.Item sent = server.sentItems().get(0);
		assertEquals("OoO: Test Message", sent.subject);
		// Element 1 of each recipient array is compared with the mailbox address.
		assertEquals("owner@example.com", sent.to.get(0)[1]);
	}

	@Test
	public void checkWithAWrongPasswordShowsTheServerError() throws Exception {
		// The server expects "another", but newExchangeAccount always enters "secret", so
		// authentication fails.
		server = new EwsServer("owner", "another", "owner@example.com", EwsServer.NTLM);
		server.start();
		AccountEditFragment fragment = newExchangeAccount("owner@example.com", server.serviceUrl());

		AlertDialog dialog = check(fragment);
		assertEquals(fragment.getString(R.string.check_connection_fail_title), shadowOf(dialog).getTitle());
		// The message starts with the discovery-succeeded-but-failed text and carries the server's
		// "Unauthorized" reply.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(fragment.getString(R.string.check_connection_discovery_ok_fail_message)));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Unauthorized"));
		assertFalse(fragment.connectionVerified);
		assertEquals(0, server.sentItems().size());
	}

	/**
	 * Over HTTPS with the JDK's TLS, which reads the trust store properties on each use (Conscrypt
	 * keeps the first default trust it made, JVM-wide).
	 */
	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF)
	public void checkWithoutServiceUrlFindsItByAutodiscover() throws Exception {
		// The address starts as null and is set only after HTTPS starts, because the email domain
		// comes from httpsHost.
		server = new EwsServer("owner", "secret", null, EwsServer.NTLM);
		server.start();
		server.startHttps();
		String email = "owner@" + server.httpsHost();
		server.setAddress(email);
		// the stand-in's self-signed certificate is trusted for this test only
		String store = System.setProperty("javax.net.ssl.trustStore", server.trustStore().getPath());
		String password = System.setProperty("javax.net.ssl.trustStorePassword", server.trustStorePassword());
		AccountEditFragment fragment;
		try {
			fragment = newExchangeAccount(email, null);
			AlertDialog dialog = check(fragment);
			assertEquals(fragment.getString(R.string.check_connection_success_title), shadowOf(dialog).getTitle());
		} finally {
			restore("javax.net.ssl.trustStore", store);
			restore("javax.net.ssl.trustStorePassword", password);
		}
		// Autodiscover stored the server's service URL in the account model, even though that row
		// was left empty.
		assertEquals(server.serviceUrl(), fragment.accountModel.serviceUrl);
		assertEquals(1, server.sentItems().size());
	}

	/**
	 * A null earlier value means the property was not set, so it is cleared; System.setProperty
	 * does not accept a null value.
	 */
	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}
}
