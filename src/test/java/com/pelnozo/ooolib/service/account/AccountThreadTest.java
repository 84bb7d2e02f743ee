/*
 * Tests AccountThread scans against a live GreenMail server. A thread is built from the account's
 * provider row and run to completion on the test thread, except in the idle test, which runs it on
 * the pool under the monitor. Results are read from the provider's history, message, folder and
 * response tables. forget wipes that state between cases so the same messages count as new again.
 * Preferences for do-not-disturb and out-of-office mode drive the time-window tests, and hour
 * gives hours relative to the real clock that setUp copies into Robolectric's.
 */
package com.pelnozo.ooolib.service.account;

import static com.pelnozo.ooolib.service.MailFixture.addTrigger;
import static com.pelnozo.ooolib.service.MailFixture.await;
import static com.pelnozo.ooolib.service.MailFixture.context;
import static com.pelnozo.ooolib.service.MailFixture.count;
import static com.pelnozo.ooolib.service.MailFixture.folderCount;
import static com.pelnozo.ooolib.service.MailFixture.historySubjects;
import static com.pelnozo.ooolib.service.MailFixture.resolver;
import static com.pelnozo.ooolib.service.MailFixture.updateAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.provider.DayFlags;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.service.MailFixture;

@RunWith(RobolectricTestRunner.class)
public class AccountThreadTest {

	/**
	 * Each test instance gets a fresh cached pool; the idle test executes its thread on it and
	 * shuts it down in finally.
	 */
	private final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	/**
	 * Thread callbacks report to this monitor, and the idle test queries it with isScanning.
	 */
	private final AccountMonitor monitor = new AccountMonitor(context(), pool, new OooServiceRestarter(context()));

	@Before
	public void setUp() throws Exception {
		OooApplicationTest.awaitSetup();
		// Robolectric's clock (android.text.Time: the hour in MailUtils.isWithinSchedule) set to the
		// real one (java.util.Calendar: the day there, and the dates of out-of-office). The device
		// then reads as up a while, so no tray notice is throttled as within 2 s of time 0.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** An AccountThread for the account's row, made as OooService makes it. */
	AccountThread thread(int accountId) {
		return thread(accountId, new ScanStatusCallback(monitor));
	}

	AccountThread thread(int accountId, ScanStatusCallback callback) {
		// Reads the whole account row into ContentValues, so the thread sees the same columns,
		// encrypted credentials included, that the provider returns.
		Cursor cursor = resolver().query(ProviderUris.accountUri, null, "_id=?", new String[] { Integer.toString(accountId) }, null);
		cursor.moveToFirst();
		ContentValues values = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(cursor, values);
		cursor.close();
		// The primary folder name comes from the row, and the handler posts to the main looper,
		// which await idles.
		return new AccountThread(context(), values, accountId, values.getAsString("primaryFolderName"), new Handler(Looper.getMainLooper()),
				callback);
	}

	/** One scheduled scan, run to its end on this thread. */
	void scan(int accountId) {
		// run is called directly, so the scan blocks the test until it ends and needs no await.
		thread(accountId).run();
	}

	/** Forgets what the scans saw, so the next scan takes the folder's messages as new. */
	static void forget(int accountId) {
		// Clearing history and message rows and zeroing msg_count makes the next scan treat every
		// message in the folder as new. The history and message deletes cover all accounts, not
		// just this one.
		resolver().delete(ProviderUris.historyUri, null, null);
		resolver().delete(ProviderUris.messageUri, null, null);
		ContentValues values = new ContentValues();
		values.put("msg_count", 0);
		resolver().update(ProviderUris.folderUri, values, "account_id=?", new String[] { Integer.toString(accountId) });
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	static int responses(String address) {
		Cursor cursor = resolver().query(ProviderUris.responseUri, null, "_id=?", new String[] { address }, null);
		// Response rows are keyed by sender address in _id; a sender who was never replied to
		// reads 0.
		int n = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("num_responses")) : 0;
		cursor.close();
		return n;
	}

	/** POP3: the count is stored, a scan with no new mail alerts on nothing, a new message alone alerts. */
	@Test
	public void pop3ScanStoresCountAndAlertsOnlyNewMessages() throws Exception {
		MailFixture mail = new MailFixture("127.0.6.4");
		try {
			int account = mail.addAccount("Home", 2, 600000);
			mail.deliver("Bob <bob@example.com>", "first", "");
			scan(account);
			assertEquals("first", historySubjects());
			assertEquals(1, folderCount(account));
			// A second scan with no new mail adds nothing to history.
			scan(account);
			assertEquals("first", historySubjects());
			mail.deliver("Carl <carl@other.org>", "second", "");
			scan(account);
			assertEquals("first,second", historySubjects());
			assertEquals(2, folderCount(account));
			// Both messages are stored for the account, one row each.
			assertEquals(2, count(ProviderUris.messageUri, "account_id=?", Integer.toString(account)));
		} finally {
			mail.stop();
		}
	}

	/**
	 * Check interval -1: after its scan the thread idles on the primary folder; a message
	 * delivered meanwhile is scanned and alerted; cancel ends the idle and the thread.
	 */
	@Test
	public void idleRescansOnNewMessage() throws Exception {
		MailFixture mail = new MailFixture("127.0.6.5");
		try {
			int account = mail.addAccount("Work", 1, -1);
			mail.deliver("Bob <bob@example.com>", "before", "");
			AccountThread thread = thread(account);
			// The monitor learns of the thread before it runs, so isScanning below can find it.
			monitor.addThread(thread);
			pool.execute(thread);
			// The idle folder being open shows the first scan finished and the thread is waiting
			// on the server.
			assertTrue(await(() -> thread.idleFolder != null && thread.idleFolder.isOpen()));
			Thread.sleep(300);
			assertEquals("before", historySubjects());

			mail.deliver("Carl <carl@other.org>", "while idle", "");
			// Mail that arrives during the idle is alerted without the test starting another scan.
			assertTrue(await(() -> historySubjects().equals("before,while idle")));
			assertTrue(monitor.isScanning(account));
			// cancel ends the idle, and isFinished then turns true on the pool thread.
			thread.cancel();
			assertTrue(await(() -> thread.isFinished()));
		} finally {
			pool.shutdownNow();
			mail.stop();
		}
	}

	/**
	 * Each trigger type as the trigger dialogs number it, against two messages; an alert fires
	 * only when all its triggers match.
	 */
	@Test
	public void triggerRules() throws Exception {
		MailFixture mail = new MailFixture("127.0.6.6");
		try {
			int account = mail.addAccount("Work", 1, 600000);
			mail.deliver("Bob <bob@example.com>", "urgent: call me", "Cc: boss@example.com\r\n");
			mail.deliver("Carl <carl@other.org>", "lunch", "X-Priority: 1 (Highest)\r\n");
			// Each case is the expected history, followed by pairs of trigger type and value, all
			// attached to alert 1.
			String[][] cases = {
					{ "urgent: call me", "0", "example.com" }, // domain of the sender
					{ "urgent: call me,lunch", "1", "Work" }, // the account's description
					{ "", "1", "Home" },
					{ "lunch", "2", "carl@other.org" }, // sender
					{ "urgent: call me", "3", "URGENT" }, // subject, any case
					{ "urgent: call me", "4", "boss@example.com" }, // recipient: To, Cc or Bcc
					{ "lunch", "6", "" }, // priority
					{ "", "7", "5551234" }, // phone number: SMS only
					{ "", "8", "urgent" }, // message text: SMS only
					{ "urgent: call me", "3", "urgent", "2", "bob@example.com" },
					{ "", "3", "urgent", "2", "carl@other.org" } };
			for (String[] c : cases) {
				// Each case starts from wiped history and triggers, so no case sees another's
				// alerts.
				forget(account);
				resolver().delete(ProviderUris.triggerUri, null, null);
				// Trigger pairs start at index 1, so a case with five elements adds two triggers.
				for (int i = 1; i < c.length; i += 2) {
					addTrigger(1, Integer.parseInt(c[i]), c[i + 1]);
				}
				scan(account);
				// The case joined with spaces names the failing case in the assertion message.
				assertEquals(String.join(" ", c), c[0], historySubjects());
			}
		} finally {
			mail.stop();
		}
	}

	/** A new message with no From line alerts, and the messages after it are still scanned. */
	@Test
	public void messageWithNoSenderDoesNotStopTheScan() throws Exception {
		MailFixture mail = new MailFixture("127.0.6.18");
		try {
			int account = mail.addAccount("Work", 1, 600000);
			mail.deliver("Bob <bob@example.com>", "first", "");
			// Delivered raw because deliver always writes a From header.
			mail.user.deliver(GreenMailUtil.newMimeMessage("To: ann@example.com\r\nSubject: no sender\r\nMessage-ID: <nofrom@example.com>\r\n\r\ntext\r\n"));
			mail.deliver("Carl <carl@other.org>", "third", "");
			scan(account);
			assertEquals("first,no sender,third", historySubjects());
			// All three messages are counted, so the scan got past the message with no sender.
			assertEquals(3, folderCount(account));
		} finally {
			mail.stop();
		}
	}

	/** Do-not-disturb turning on mid-scan stops it; the messages left alert on the next scan. */
	@Test
	public void scanStoppedByDoNotDisturbGoesOnLater() throws Exception {
		MailFixture mail = new MailFixture("127.0.6.29");
		try {
			int account = mail.addAccount("Work", 1, 600000);
			mail.deliver("Bob <bob@example.com>", "a", "");
			mail.deliver("Bob <bob@example.com>", "b", "");
			mail.deliver("Bob <bob@example.com>", "c", "");
			// Turning do-not-disturb on from the first message's callback, for a window from an
			// hour ago to an hour ahead, switches it on mid-scan.
			thread(account, new ScanStatusCallback(monitor) {
				@Override
				public void onMessageScanned(AccountThread thread, int accountId, String messageId, int status) {
					prefs().edit().putBoolean("enable_do_not_disturb", true).putInt("do_not_disturb_start_hour", hour(-1))
							.putInt("do_not_disturb_end_hour", hour(1)).commit();
				}
			}).run();
			assertEquals("a", historySubjects());
			// Only the first message is alerted and the stored count is 1, so the next scan finds
			// the other two as new.
			assertEquals(1, folderCount(account));
			prefs().edit().putBoolean("enable_do_not_disturb", false).commit();
			scan(account);
			assertEquals("a,b,c", historySubjects());
		} finally {
			mail.stop();
		}
	}

	/** Hour of day, now plus the given hours, on the 24 hour clock. */
	static int hour(int plus) {
		// Adding 24 before the modulo keeps the result within 0 to 23 for negative offsets: at
		// hour 0, hour(-1) is 23, and at hour 23, hour(2) is 1.
		return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + plus + 24) % 24;
	}

	/**
	 * An alert fires only within one of its schedule rows (hours and days, overnight spans too);
	 * do-not-disturb holds the scan back until it ends, and then the message alerts.
	 */
	@Test
	public void scheduleAndDoNotDisturbWindows() throws Exception {
		MailFixture mail = new MailFixture("127.0.6.7");
		try {
			int account = mail.addAccount("Work", 1, 600000);
			mail.deliver("Bob <bob@example.com>", "hello", "");
			// Schedule start and end both use the current minute, so hour(-1) to hour(1) spans an
			// hour either side of now.
			int minute = Calendar.getInstance().get(Calendar.MINUTE);
			// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and adding 5 modulo 7 maps Monday to
			// bit 0 and Sunday to bit 6. On a Wednesday, value 4, today is 1 << 2.
			int today = 1 << ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
			int[][] cases = { // fires, start hour, end hour, days
					{ 1, hour(-1), hour(1), DayFlags.ALL_DAYS },
					{ 1, hour(-1), hour(-2), DayFlags.ALL_DAYS }, // 23 hours, over midnight
					{ 0, hour(2), hour(3), DayFlags.ALL_DAYS },
					{ 0, hour(-1), hour(1), DayFlags.ALL_DAYS & ~today } };
			for (int[] c : cases) {
				forget(account);
				resolver().delete(ProviderUris.scheduleUri, null, null);
				ContentValues schedule = new ContentValues();
				schedule.put("alert_id", 1);
				schedule.put("startHour", c[1]);
				schedule.put("startMin", minute);
				schedule.put("endHour", c[2]);
				schedule.put("endMin", minute);
				schedule.put("days", c[3]);
				resolver().insert(ProviderUris.scheduleUri, schedule);
				scan(account);
				assertEquals(c[0] == 1 ? "hello" : "", historySubjects());
			}

			resolver().delete(ProviderUris.scheduleUri, null, null);
			forget(account);
			// Do-not-disturb covering now holds the scan back before it counts anything, so the
			// folder count stays 0. The message is therefore still new once the window is moved
			// two hours ahead.
			prefs().edit().putBoolean("enable_do_not_disturb", true).putInt("do_not_disturb_start_hour", hour(-1))
					.putInt("do_not_disturb_end_hour", hour(1)).commit();
			scan(account);
			assertEquals("", historySubjects());
			assertEquals(0, folderCount(account));
			prefs().edit().putInt("do_not_disturb_start_hour", hour(2)).putInt("do_not_disturb_end_hour", hour(3)).commit();
			scan(account);
			assertEquals("hello", historySubjects());
		} finally {
			mail.stop();
		}
	}

	/**
	 * Out of office (mode 0) replies only inside its dates and within the response table's repeat
	 * limits per sender; general mode replies at any date, within the same limits. The account
	 * has no SMTP host, so sendEmail returns at once and the reply is counted.
	 */
	@Test
	public void responseRepeatLimitsAndOutOfOfficeDates() throws Exception {
		MailFixture mail = new MailFixture("127.0.6.8");
		try {
			int account = mail.addAccount("Work", 1, 600000);
			Calendar from = Calendar.getInstance();
			from.add(Calendar.DAY_OF_MONTH, -1);
			Calendar to = Calendar.getInstance();
			to.add(Calendar.DAY_OF_MONTH, 1);
			// Mode 0 is out of office, with a window from yesterday to tomorrow; Calendar's
			// zero-based MONTH is stored as it comes.
			SharedPreferences.Editor dates = prefs().edit().putInt("mode", 0);
			dates.putInt("start_day", from.get(Calendar.DAY_OF_MONTH)).putInt("start_month", from.get(Calendar.MONTH)).putInt("start_year", from.get(Calendar.YEAR));
			dates.putInt("end_day", to.get(Calendar.DAY_OF_MONTH)).putInt("end_month", to.get(Calendar.MONTH)).putInt("end_year", to.get(Calendar.YEAR));
			dates.commit();
			ContentValues alert = new ContentValues();
			alert.put("subject", "Away");
			alert.put("message", "Back on Monday");
			// Repeat 0 allows one reply per sender.
			alert.put("repeat", 0);
			updateAlert(1, alert);

			mail.deliver("Bob <bob@example.com>", "one", "");
			scan(account);
			assertEquals(1, responses("bob@example.com"));
			mail.deliver("Bob <bob@example.com>", "two", "");
			scan(account);
			assertEquals(1, responses("bob@example.com")); // no repeat

			alert.put("repeat", 1);
			alert.put("repeatCount", 2);
			// Repeats are now allowed: two replies at least an hour apart. Message three comes
			// right after the first reply and gets none.
			alert.put("repeatInterval", 3600000);
			updateAlert(1, alert);
			mail.deliver("Bob <bob@example.com>", "three", "");
			scan(account);
			assertEquals(1, responses("bob@example.com")); // within the repeat interval

			// Interval 0 lets message four reply at once, bringing the sender to 2. That equals
			// the repeat count, so message five gets no reply.
			alert.put("repeatInterval", 0);
			updateAlert(1, alert);
			mail.deliver("Bob <bob@example.com>", "four", "");
			scan(account);
			assertEquals(2, responses("bob@example.com"));
			mail.deliver("Bob <bob@example.com>", "five", "");
			scan(account);
			assertEquals(2, responses("bob@example.com")); // repeat count reached

			// Ending the window yesterday puts today outside the out-of-office dates.
			prefs().edit().putInt("end_day", from.get(Calendar.DAY_OF_MONTH)).putInt("end_month", from.get(Calendar.MONTH))
					.putInt("end_year", from.get(Calendar.YEAR)).commit();
			mail.deliver("Carl <carl@other.org>", "six", "");
			scan(account);
			assertEquals(0, responses("carl@other.org")); // out of office is over

			// Mode 1 is general mode, which ignores the dates.
			prefs().edit().putInt("mode", 1).commit();
			mail.deliver("Carl <carl@other.org>", "seven", "");
			scan(account);
			assertEquals(1, responses("carl@other.org")); // general mode: no dates
			mail.deliver("Bob <bob@example.com>", "eight", "");
			scan(account);
			assertEquals(2, responses("bob@example.com")); // but the repeat count still holds
			// Every message was alerted to history, whether or not a reply went out.
			assertEquals("one,two,three,four,five,six,seven,eight", historySubjects());
		} finally {
			mail.stop();
		}
	}
}
