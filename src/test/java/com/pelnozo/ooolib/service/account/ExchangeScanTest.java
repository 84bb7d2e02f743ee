/*
 * Robolectric tests that run OooService scans against a local EwsServer. Each test starts the
 * server, adds an Exchange account for it, creates the service and calls scan() between mailbox
 * changes. The results are read from the ews and history tables, the shadow notification and
 * activity records, and the server's sent items. The server, the service and the scan count are
 * per-test state that stop() tears down. scan() needs the service created first, and its count
 * must match the total of "scan finished" log lines.
 */
package com.pelnozo.ooolib.service.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.activity.PopupActivity;
import com.pelnozo.ooolib.fragment.ExchangeConnectionCheckTaskTest;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.service.OooService;

import ews.EwsServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeScanTest {

	private EwsServer server;
	private OooService service;
	/**
	 * The number of scan commands sent so far; it is also used as each command's start id.
	 */
	private int scans;

	@After
	public void stop() {
		// The service is still null when a test fails before creating it.
		if (service != null) {
			service.onDestroy();
		}
		server.stop();
	}

	/** Lets the account's check interval pass, asks the service to scan and waits for the scan to end. */
	private void scan() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
		service.onStartCommand(new Intent(AppConfig.scanIntent), 0, ++scans);
		// The end of a scan is awaited by polling the log every 10 ms, for at most 1000 rounds (10
		// s). Polling stops once as many "scan finished" lines are logged as scans were asked for.
		for (int i = 0; i < 1000 && finishedScans() < scans; i++) {
			Thread.sleep(10);
		}
		assertEquals(scans, finishedScans());
		// Runs whatever is queued on the main looper, so work posted there is done before the test
		// checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private long finishedScans() {
		// ShadowLog keeps every line logged during the test, so this count is cumulative and is
		// compared with the total scan count.
		return ShadowLog.getLogsForTag(ScanStatusCallback.class.getName()).stream()
				.filter(l -> l.msg.startsWith("scan finished")).count();
	}

	/** Writes the default response as the settings screen stores it: in the default alert (_id 1). */
	static void setDefaultResponse(String subject, String html) {
		ContentValues cv = new ContentValues();
		cv.put("subject", subject);
		cv.put("message", html);
		RuntimeEnvironment.getApplication().getContentResolver().update(ProviderUris.alertUri, cv, "_id=?", new String[] { "1" });
	}

	private static int count(android.net.Uri uri) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private String[] ewsState(int accountId) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.ewsUri, null, "_id=?", new String[] { Integer.toString(accountId) }, null);
		try {
			// Returns {subscription, watermark} from the account's ews row, or null when the
			// account has no row.
			return c.moveToFirst() ? new String[] { c.getString(c.getColumnIndex("subscription")), c.getString(c.getColumnIndex("watermark")) } : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void scanAlertsOnNewMailKeepsTheWatermarkAndRepliesByCreateItem() throws Exception {
		// NTLM | BASIC makes the server offer both schemes in its 401 answers.
		server = new EwsServer("owner", "secret", "owner@example.com", EwsServer.NTLM | EwsServer.BASIC);
		server.start();
		int accountId = ExchangeConnectionCheckTaskTest.addExchangeAccount(server);
		setDefaultResponse("Out of office", "<p>I am away until Monday.</p>");
		service = Robolectric.buildService(OooService.class).create().get();

		// A first scan with an empty inbox must already store a subscription and a watermark.
		scan();
		String[] first = ewsState(accountId);
		assertNotNull(first);
		assertNotNull(first[0]);
		assertNotNull(first[1]);

		server.deliver("Ann Smith", "ann@example.org", "Quarterly report", "Please review the figures.");
		scan();
		String[] second = ewsState(accountId);
		// One new-mail event moves the watermark on while the subscription stays the same.
		assertEquals(first[0], second[0]);
		assertNotEquals(first[1], second[1]);

		Cursor history = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderUris.historyUri, null, null, null, null);
		assertEquals(1, history.getCount());
		history.moveToFirst();
		assertEquals("Ann Smith", history.getString(history.getColumnIndex("sender")));
		assertEquals("Quarterly report", history.getString(history.getColumnIndex("subject")));
		history.close();

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals("Quarterly report", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
		assertEquals(PopupActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// sentItems() lists messages in the order CreateItem stored them, so the reply is expected
		// as the later of the two.
		assertEquals(2, server.sentItems().size());
		EwsServer.Item reply = server.sentItems().get(1);
		assertEquals("ann@example.org", reply.to.get(0)[1]);
		assertEquals("Out of office", reply.subject);
		// The HTML of the default response reaches the server as its text without the tags.
		assertEquals("I am away until Monday.", reply.body);

		// the kept watermark: the same message does not alert again
		scan();
		// A third scan with no new event adds no history row and sends no second reply.
		assertEquals(1, count(ProviderUris.historyUri));
		assertEquals(2, server.sentItems().size());
	}

	/** ErrorSubscriptionNotFound: the stored state is cleared and a new subscription is kept. */
	@Test
	public void lostSubscriptionIsReplaced() throws Exception {
		server = new EwsServer("owner", "secret", "owner@example.com", EwsServer.NTLM);
		server.start();
		int accountId = ExchangeConnectionCheckTaskTest.addExchangeAccount(server);
		service = Robolectric.buildService(OooService.class).create().get();
		scan();
		String[] first = ewsState(accountId);

		// From here on, GetEvents answers the old subscription id with ErrorSubscriptionNotFound.
		server.expireSubscriptions();
		scan();
		String[] second = ewsState(accountId);
		assertNotEquals(first[0], second[0]);

		server.deliver("Ann Smith", "ann@example.org", "After the loss", "Hello");
		scan();
		// Mail delivered after the subscription was replaced is still found, exactly once.
		assertEquals(1, count(ProviderUris.historyUri));
	}

	/** ErrorInvalidWatermark: the client subscribes again and keeps the new watermark. */
	@Test
	public void invalidWatermarkResubscribes() throws Exception {
		server = new EwsServer("owner", "secret", "owner@example.com", EwsServer.NTLM);
		server.start();
		int accountId = ExchangeConnectionCheckTaskTest.addExchangeAccount(server);
		service = Robolectric.buildService(OooService.class).create().get();
		scan();
		String[] first = ewsState(accountId);
		ContentValues cv = new ContentValues();
		// This is a watermark the server never handed out, so the next GetEvents for the account
		// fails with ErrorInvalidWatermark.
		cv.put("watermark", "AQAAAHRlc3Q=");
		RuntimeEnvironment.getApplication().getContentResolver().update(ProviderUris.ewsUri, cv, "_id=?", new String[] { Integer.toString(accountId) });

		scan();
		String[] second = ewsState(accountId);
		assertNotEquals(first[0], second[0]);
		// The made-up watermark must be replaced by one the server handed out.
		assertNotEquals("AQAAAHRlc3Q=", second[1]);

		server.deliver("Ann Smith", "ann@example.org", "After the reset", "Hello");
		scan();
		assertEquals(1, count(ProviderUris.historyUri));
	}
}
