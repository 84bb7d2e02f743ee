/*
 * Tests OooService end to end under Robolectric. Service intents go in through run, and accounts
 * and mail come from a MailFixture on a distinct loopback host. Outcomes are read back from the
 * provider, the shadow alarm and notification managers, started activities and services, and log
 * lines. Scans run on background threads, so each check waits with await on provider state instead
 * of asserting at once. Each test creates its service lazily, then destroys it and stops the mail
 * server in finally, so a failed assertion leaves no server holding the fixed ports.
 */
package com.pelnozo.ooolib.service;

import static com.pelnozo.ooolib.service.MailFixture.await;
import static com.pelnozo.ooolib.service.MailFixture.context;
import static com.pelnozo.ooolib.service.MailFixture.count;
import static com.pelnozo.ooolib.service.MailFixture.folderCount;
import static com.pelnozo.ooolib.service.MailFixture.historySubjects;
import static com.pelnozo.ooolib.service.MailFixture.resolver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.ClientActivity;
import com.pelnozo.ooolib.activity.MainActivity;
import com.pelnozo.ooolib.activity.PopupActivity;
import com.pelnozo.ooolib.activity.RecordSoundActivity;
import com.pelnozo.ooolib.base.BaseActivityTest;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.service.account.ScanStatusCallback;

@RunWith(RobolectricTestRunner.class)
public class OooServiceTest {

	/** Runs a service intent the way Android does: create once, then one start command each. */
	static ServiceController<OooService> run(ServiceController<OooService> controller, Intent intent) {
		// The first call builds and creates the service with the intent. Later calls reuse the
		// controller, so onCreate runs once and each call only delivers a new start command.
		if (controller == null) {
			controller = Robolectric.buildService(OooService.class, intent).create();
		}
		// Flags 0 and start id 1 are passed for every command, including repeats on the same
		// controller.
		controller.withIntent(intent).startCommand(0, 1);
		return controller;
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}

	static long lastScanTime(int accountId) {
		Cursor cursor = resolver().query(ProviderUris.accountUri, null, "_id=?", new String[] { Integer.toString(accountId) }, null);
		cursor.moveToFirst();
		// A value of 0 means the account has never been scanned; the tests read this to tell which
		// accounts a scan reached.
		long time = cursor.getLong(cursor.getColumnIndex("lastScanTime"));
		cursor.close();
		return time;
	}

	/**
	 * The app's start pings the service through OooServiceStarter; the ping schedules the wake-up
	 * alarm and scans the visible account only; the alarm's broadcast brings the scan action back
	 * to the service.
	 */
	@Test
	public void appStartPingSchedulesAndScansThenAlarmScans() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		// Application setup has already started the ping, so it is the first entry in the shadow's
		// started-service queue.
		Intent ping = shadowOf(app).getNextStartedService();
		assertEquals(AppConfig.pingIntent, ping.getAction());
		assertEquals(OooService.class.getName(), ping.getComponent().getClassName());

		MailFixture mail = new MailFixture("127.0.6.1");
		ServiceController<OooService> service = null;
		try {
			int visible = mail.addAccount("Work", 1, 600000);
			int hidden = mail.addAccount("Old", 1, 600000);
			ContentValues values = new ContentValues();
			values.put("hidden", 1);
			// Hiding the second account keeps it out of the ping's scan; the check below expects
			// its lastScanTime to stay 0.
			resolver().update(ProviderUris.accountUri, values, "_id=?", new String[] { Integer.toString(hidden) });
			mail.deliver("Bob <bob@example.com>", "hello", "");
			// Moves the clock past the accounts' 600000 ms check interval before the service first
			// looks at them.
			ShadowSystemClock.advanceBy(Duration.ofMinutes(20));

			service = run(null, ping);
			assertTrue(await(() -> folderCount(visible) == 1));
			assertEquals(0, lastScanTime(hidden));
			// The repeating alarm uses the accounts' 600000 ms check interval.
			ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
			assertEquals(600000, alarm.getIntervalMs());

			// Firing the alarm queues its broadcast, and idling the main looper delivers it. The
			// receiver then starts the service with the scan action, which is read as the next
			// started service.
			alarms().fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
			Intent scan = shadowOf(app).getNextStartedService();
			assertEquals(AppConfig.scanIntent, scan.getAction());
		} finally {
			if (service != null) {
				service.destroy();
			}
			mail.stop();
		}
	}

	/**
	 * A scan alerts on the message that matches the response's trigger: tray notification, popup,
	 * history row, and a reply attempt, which reaches the blank transport protocol names, fails
	 * and is not counted; the scan goes on to the next message. A later scan alerts only on the
	 * new message, not again on the known one.
	 */
	@Test
	public void scanAlertsMatchingMessageOnce() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ClientActivity.isVisible = false; // no app chooser on screen (a static that other tests may leave set)
		MailFixture mail = new MailFixture("127.0.6.2");
		ServiceController<OooService> service = null;
		try {
			int account = mail.addAccount("Work", 1, 600000);
			ContentValues smtp = new ContentValues();
			smtp.put("smtp_host", mail.host);
			smtp.put("smtp_port", "25");
			// A null selection updates every account row; this fixture has only one.
			resolver().update(ProviderUris.accountUri, smtp, null, null);
			ContentValues response = new ContentValues();
			response.put("subject", "Away");
			response.put("message", "Back on Monday");
			MailFixture.updateAlert(1, response);
			// Trigger type 3 matches on the subject, so only the first message fires alert 1.
			MailFixture.addTrigger(1, 3, "urgent");
			mail.deliver("Bob <bob@example.com>", "urgent: call me", "");
			mail.deliver("Carl <carl@other.org>", "lunch", "");
			ShadowSystemClock.advanceBy(Duration.ofMinutes(20));

			service = run(null, new Intent(AppConfig.scanIntent));
			// Waits for both the folder count and the stored message rows, so the whole scan has
			// run before the alerts are checked.
			assertTrue(await(() -> folderCount(account) == 2 && count(ProviderUris.messageUri, null) == 2));
			assertEquals("urgent: call me", historySubjects());
			Notification notice = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("New email from Bob", notice.tickerText.toString());
			Intent popup = shadowOf(app).getNextStartedActivity();
			assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
			assertEquals("Bob", popup.getStringExtra("sender"));
			assertEquals("bob@example.com", popup.getStringExtra("reply_to"));
			assertEquals("urgent: call me", popup.getStringExtra("subject"));
			// A second pop returns null, so the popup was the only activity started.
			assertNull(shadowOf(app).getNextStartedActivity());
			// There is no response row: the failed reply is not counted against the sender.
			assertEquals(0, count(ProviderUris.responseUri, null));
			assertEquals(2, mail.greenMail.getReceivedMessages().length); // no reply reached SMTP

			// The thread's report that it finished, just before the monitor drops it.
			assertTrue(await(() -> ShadowLog.getLogsForTag(ScanStatusCallback.class.getName()).stream().anyMatch(l -> l.msg.startsWith("scan finished"))));
			// Gives the monitor time to drop the finished thread before the second scan intent
			// arrives.
			Thread.sleep(100);
			mail.deliver("Bob <bob@example.com>", "urgent: again", "");
			ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
			run(service, new Intent(AppConfig.scanIntent));
			// A count of 3 shows the second scan read the folder again. History then gains only
			// the new subject, and just one more popup starts.
			assertTrue(await(() -> folderCount(account) == 3));
			assertTrue(await(() -> historySubjects().equals("urgent: call me,urgent: again")));
			assertEquals("urgent: again", shadowOf(app).getNextStartedActivity().getStringExtra("subject"));
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			if (service != null) {
				service.destroy();
			}
			mail.stop();
		}
	}

	/**
	 * An account change stops every account thread (here a push account idling), reschedules from
	 * the accounts as they now are, and scans: the push account again and the new account.
	 */
	@Test
	public void accountChangeStopsReschedulesAndScans() throws Exception {
		OooApplicationTest.awaitSetup();
		MailFixture mail = new MailFixture("127.0.6.3");
		ServiceController<OooService> service = null;
		try {
			// Check interval -1 makes this a push account that idles after its scan.
			int push = mail.addAccount("Work", 1, -1);
			ShadowSystemClock.advanceBy(Duration.ofMinutes(50));
			service = run(null, new Intent(AppConfig.startIntent));
			assertTrue(await(() -> lastScanTime(push) != 0));
			// With only the push account, the alarm is set at 600000 ms.
			assertEquals(600000, alarms().peekNextScheduledAlarm().getIntervalMs());

			// Adds a POP3 account checked every 45 minutes. After the change, the test expects the
			// alarm interval to be 300000 ms.
			int second = mail.addAccount("Home", 2, 2700000);
			ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
			run(service, new Intent(AppConfig.accountChangeIntent));
			assertTrue(await(() -> lastScanTime(second) != 0));
			// lastScanTime equals the current elapsedRealtime, which was last moved by the
			// one-minute advance, so the push account was scanned again after the change.
			assertEquals(SystemClock.elapsedRealtime(), lastScanTime(push));
			assertEquals(300000, alarms().peekNextScheduledAlarm().getIntervalMs());
		} finally {
			if (service != null) {
				service.destroy();
			}
			mail.stop();
		}
	}

	/**
	 * Check now from the main menu, right after a scheduled scan of an account checked every 30
	 * minutes, scans it again: a message that arrived since gets its notification and history row.
	 */
	@Test
	public void checkNowScansAnAccountScannedWithinItsInterval() throws Exception {
		OooApplicationTest.awaitSetup();
		BaseActivityTest.notFirstRun();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ClientActivity.isVisible = false;
		MailFixture mail = new MailFixture("127.0.6.4");
		ServiceController<OooService> service = null;
		try {
			int account = mail.addAccount("Work", 1, 1800000);
			MailFixture.addTrigger(1, 3, "urgent");
			// Forty minutes puts the account past its 30-minute interval, so this scheduled scan
			// runs.
			ShadowSystemClock.advanceBy(Duration.ofMinutes(40));
			service = run(null, new Intent(AppConfig.scanIntent));
			// Waits for the thread's finish log, then sleeps so the monitor can drop the thread,
			// as in scanAlertsMatchingMessageOnce.
			assertTrue(await(() -> ShadowLog.getLogsForTag(ScanStatusCallback.class.getName()).stream().anyMatch(l -> l.msg.startsWith("scan finished"))));
			Thread.sleep(100);
			mail.deliver("Bob <bob@example.com>", "urgent: call me", "");
			// Only 2 minutes later, still inside the 30-minute interval since the last scan.
			ShadowSystemClock.advanceBy(Duration.ofMinutes(2));

			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Drops services started while the main screen was built, so the next one is the
			// menu's.
			shadowOf(app).clearStartedServices();
			BaseActivityTest.click(main, BaseActivityTest.optionsMenu(main), ResourceIds.menu_check_now);
			Intent change = shadowOf(app).getNextStartedService();
			// Check now sends the account-change action, which is then run on the same service
			// controller.
			assertEquals(AppConfig.accountChangeIntent, change.getAction());
			run(service, change);
			assertTrue(await(() -> folderCount(account) == 1 && historySubjects().equals("urgent: call me")));
			assertEquals("New email from Bob", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
		} finally {
			if (service != null) {
				service.destroy();
			}
			mail.stop();
		}
	}

	/**
	 * The record screen binds to the service's player; calls made through the binder's proxy
	 * reach the same player, stop-play stops it, and pausing the record screen stops it through
	 * its binding.
	 */
	@Test
	public void playerBindsAndStops() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<OooService> service = Robolectric.buildService(OooService.class).create();
		Intent bind = new Intent(app, OooService.class);
		IBinder binder = service.get().onBind(bind);
		// asInterface returning the binder itself shows it is the local stub object.
		assertTrue(PlayerStub.asInterface(binder) == binder);
		IPlayer proxy = new PlayerProxy(binder);
		// Registers a 60000 ms media length for the path, so the shadow player knows the data
		// source and can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/bell.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));

		proxy.setLooping(true);
		proxy.play("/sdcard/bell.mp3", false, true);
		assertTrue(proxy.isPlaying());
		// The stop-play action goes in as a start command on the same service, and the proxy then
		// reports the player stopped.
		run(service, new Intent(AppConfig.stopPlayIntent));
		assertFalse(proxy.isPlaying());

		// Makes the record screen's bindService receive this same binder, so its pause acts on the
		// player that the proxy started.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, OooService.class), binder);
		ActivityController<RecordSoundActivity> record = Robolectric.buildActivity(RecordSoundActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		proxy.play("/sdcard/bell.mp3", false, true);
		assertTrue(proxy.isPlaying());
		record.pause();
		assertFalse(proxy.isPlaying());
		service.destroy();
	}
}
