/*
 * Robolectric tests of AlarmScheduler. Accounts are inserted through the content resolver and
 * scheduleFromAccounts is run. The repeating alarm it leaves in the shadow AlarmManager is then
 * read back for its type, first trigger, interval and scan intent. A second test checks that
 * cancelAlarm leaves no scan alarm behind. The period checks build on each other, because every
 * added account stays in the provider for the later steps.
 */
package com.pelnozo.ooolib.service.account;

import static com.pelnozo.ooolib.service.MailFixture.context;
import static com.pelnozo.ooolib.service.MailFixture.resolver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

	/**
	 * The description "a" plus the interval keeps each inserted account distinct. The interval and
	 * hidden flag are the two values the scheduler's period depends on.
	 */
	static void addAccount(int checkInterval, int hidden) {
		ContentValues values = new ContentValues();
		values.put("description", "a" + checkInterval);
		values.put("checkInterval", checkInterval);
		values.put("hidden", hidden);
		resolver().insert(ProviderUris.accountUri, values);
	}

	/**
	 * The shadow clock does not move by itself, so the first trigger must be exactly one interval
	 * after the current elapsed time.
	 */
	static long period(AlarmScheduler scheduler) {
		scheduler.scheduleFromAccounts();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(SystemClock.elapsedRealtime() + alarm.getIntervalMs(), alarm.getTriggerAtMs());
		assertEquals(AppConfig.scanIntent, shadowOf(alarm.operation).getSavedIntent().getAction());
		return alarm.getIntervalMs();
	}

	/**
	 * The wake-up period divides 30 minutes and every visible account's interval (push accounts
	 * count as 10 minutes); a scan window opens 10 s before the interval is up, or when the last
	 * scan lies ahead of the clock.
	 */
	@Test
	public void alarmPeriodFromAccountIntervalsAndScanWindow() throws Exception {
		OooApplicationTest.awaitSetup();
		AlarmScheduler scheduler = new AlarmScheduler(context());
		// With no accounts, the period is the full 30 minutes.
		assertEquals(1800000, period(scheduler));
		addAccount(2700000, 0);
		// 45 and 30 minutes have 15 minutes as their largest common divisor.
		assertEquals(900000, period(scheduler));
		addAccount(420000, 1);
		// The hidden 7-minute account is not counted; if it were, the period would drop to 1
		// minute.
		assertEquals(900000, period(scheduler));
		addAccount(-1, 0);
		// An interval of -1 counts as 10 minutes, and the largest divisor of 15 and 10 minutes is
		// 5 minutes.
		assertEquals(300000, period(scheduler));

		// Moving the clock forward 20 minutes keeps now - 590001 from going negative.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
		long now = SystemClock.elapsedRealtime();
		// With a 10-minute interval, a last scan 590001 ms ago leaves 9999 ms, inside the 10 s
		// window. 590000 ms ago leaves exactly 10 s, which is outside, so the bound is strict.
		assertTrue(scheduler.isScanWindowOpen("a", 600000, now - 590001));
		assertFalse(scheduler.isScanWindowOpen("a", 600000, now - 590000));
		assertTrue(scheduler.isScanWindowOpen("a", 600000, now + 1));
	}

	@Test
	public void cancelStopsTheScheduledAlarm() throws Exception {
		OooApplicationTest.awaitSetup();
		AlarmScheduler scheduler = new AlarmScheduler(context());
		scheduler.scheduleFromAccounts();
		scheduler.cancelAlarm();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		// Other alarms may remain; only one carrying the scan intent fails the test.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			assertFalse(AppConfig.scanIntent.equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
		}
	}
}
