/*
 * Runs a real GreenMail server for one test user and writes account, folder, alert and trigger
 * rows straight into the app's content provider. It also offers the cursor helpers and the polling
 * wait that the service tests assert with. A test builds a fixture, adds an account pointing at
 * its host, delivers messages, starts a scan and waits with await on provider counts. It must call
 * stop in a finally block, because the server holds fixed ports on that host until stopped.
 */
package com.pelnozo.ooolib.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.obtetra.crypto.Cipher;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * GreenMail on a loopback address of its own (IMAP 143, POP3 110, SMTP 25: MailConnection connects
 * to the protocols' default ports), and accounts, alerts and triggers written to the provider the way the
 * app's screens write them.
 */
public class MailFixture {

	public final String host;
	public final GreenMail greenMail;
	public final GreenMailUser user;
	private int messageCount;

	/**
	 * Starts the server at once; because the ports are fixed, two live fixtures need different
	 * hosts. The login and password set here are the values addAccount encrypts, so scans log in
	 * as this user.
	 */
	public MailFixture(String host) {
		this.host = host;
		greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(143, host, "imap"), new ServerSetup(110, host, "pop3"),
				new ServerSetup(25, host, "smtp") });
		greenMail.start();
		user = greenMail.setUser("ann@example.com", "ann", "secret");
	}

	public void stop() {
		greenMail.stop();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static ContentResolver resolver() {
		return context().getContentResolver();
	}

	/** Delivers a message with a Message-ID to ann's INBOX; extra is more header lines. */
	public void deliver(String from, String subject, String extra) {
		// messageCount gives each message a new Message-ID within a fixture, and the host keeps
		// IDs apart between fixtures: the first delivery on a host gets m1 followed by that host.
		// extra must end each of its lines with CRLF, because the CRLF after it is the blank line
		// that ends the headers. With extra empty, that blank line comes straight after
		// Message-ID.
		String raw = "From: " + from + "\r\nTo: ann@example.com\r\nSubject: " + subject + "\r\nMessage-ID: <m" + (++messageCount)
				+ "." + host + "@example.com>\r\n" + extra + "\r\ntext of " + subject + "\r\n";
		user.deliver(GreenMailUtil.newMimeMessage(raw));
	}

	/**
	 * An account as AccountEditFragment saves it (credentials encrypted), with its primary folder
	 * INBOX marked scanned. serverType 1 = IMAP, 2 = POP3; type 7 = other (custom) account.
	 */
	public int addAccount(String description, int serverType, int checkInterval) throws Exception {
		String seed = "ENCRYPTION_KEY_PLACEHOLDER";
		ContentValues values = new ContentValues();
		values.put("description", description);
		values.put("type", 7);
		values.put("serverType", serverType);
		values.put("host", host);
		// All three credentials are stored only in encrypted form, under one seed, as the editor
		// stores them.
		values.put("userName", Cipher.encrypt(context(), seed, "ann"));
		values.put("password", Cipher.encrypt(context(), seed, "secret"));
		values.put("emailAddress", Cipher.encrypt(context(), seed, "ann@example.com"));
		values.put("checkInterval", checkInterval);
		values.put("primaryFolderName", "INBOX");
		// SMTP host and port stay blank, so replies have no server to reach unless a test updates
		// these columns.
		values.put("smtp_host", "");
		values.put("smtp_port", "");
		values.put("use_tls", 0);
		values.put("use_password", 1);
		Uri uri = resolver().insert(ProviderUris.accountUri, values);
		// The provider returns the new row's URI with its id as the last path segment.
		int accountId = Integer.parseInt(uri.getLastPathSegment());
		ContentValues folder = new ContentValues();
		folder.put("account_id", accountId);
		folder.put("name", "INBOX");
		// Scans store msg_count on this folder row, and folderCount reads it from here.
		folder.put("scanned", 1);
		resolver().insert(ProviderUris.folderUri, folder);
		return accountId;
	}

	/** Sets alert columns (e.g. the response subject and message) on the default alert _id 1. */
	public static void updateAlert(int alertId, ContentValues values) {
		resolver().update(ProviderUris.alertUri, values, "_id=?", new String[] { Integer.toString(alertId) });
	}

	public static void addTrigger(int alertId, int type, String value) {
		ContentValues values = new ContentValues();
		values.put("alert_id", alertId);
		values.put("triggerType", type);
		values.put("triggerValue", value);
		resolver().insert(ProviderUris.triggerUri, values);
	}

	public static int count(Uri uri, String selection, String... args) {
		// An empty varargs array becomes null, so callers with no placeholders pass no selection
		// arguments.
		Cursor cursor = resolver().query(uri, null, selection, args.length == 0 ? null : args, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** The history rows' subjects, oldest first, joined by commas. */
	public static String historySubjects() {
		// Sorting by _id gives insertion order. With no rows the result is the empty string, and
		// two rows read like first,second.
		Cursor cursor = resolver().query(ProviderUris.historyUri, null, null, null, "_id");
		StringBuilder sb = new StringBuilder();
		while (cursor.moveToNext()) {
			sb.append(sb.length() == 0 ? "" : ",").append(cursor.getString(cursor.getColumnIndex("subject")));
		}
		cursor.close();
		return sb.toString();
	}

	public static int folderCount(int accountId) {
		Cursor cursor = resolver().query(ProviderUris.folderUri, null, "account_id=?", new String[] { Integer.toString(accountId) }, null);
		try {
			// Reads the account's first folder row, which is the INBOX row addAccount created.
			cursor.moveToFirst();
			return cursor.getInt(cursor.getColumnIndex("msg_count"));
		} finally {
			cursor.close();
		}
	}

	/** Polls, idling the main looper, until the condition holds or 20 s pass. */
	public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// 2000 rounds with a 10 ms sleep make the roughly 20 s limit. Idling the main looper each
		// round runs work the app posted to it, which the condition may depend on. Returns false
		// on timeout, so the caller's assertTrue fails instead of hanging.
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}
}
