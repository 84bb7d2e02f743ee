/*
 * Drives the periodic scan alarm and the per-account last scan times kept in the account content
 * provider. scheduleFromAccounts reads the check interval of every non-hidden account and reduces
 * the intervals with a greatest common divisor, so that one repeating alarm lands on each
 * account's due time. It then sets a wake-up alarm that broadcasts the scan intent.
 * isScanWindowOpen lets each account decide whether its own interval has passed. Scheduling,
 * lookup and cancel all build the same PendingIntent from request code 0 and the scan action, so
 * they refer to one alarm.
 */
package com.pelnozo.ooolib.service.account;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.ProviderUris;

public class AlarmScheduler {
    static final private String LOG_TAG = AlarmScheduler.class.getName();
    /**
     * Milliseconds (10 minutes) used in place of a push account's -1 check interval when the alarm
     * period is computed.
     */
    public static int defaultInterval = 600000;
    /**
     * Starting value (30 minutes) of the gcd, so the alarm period never exceeds it, even with no
     * accounts.
     */
    public static int wakeInterval = 1800000;
    private Context context;

    /**
    * Schedules and cancels the account manager wake-up
    * alarm.
    */

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * ELAPSED_REALTIME_WAKEUP matches the elapsedRealtime-based trigger time. Request
     * code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a new call replaces the
     * earlier alarm.
     */
    private void scheduleAlarm(long triggerTime, int interval) {
        Intent intent = new Intent(AppConfig.scanIntent);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, interval, PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Writes scanTime to the single account row selected by _id. An update count other than 1 is
     * taken to mean the row no longer exists and is only logged.
     */
    public static void updateLastScanTime(Context context, int accountId, long scanTime) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("lastScanTime", scanTime);
        int count = resolver.update(ProviderUris.accountUri, values, "_id=?", new String[]{Integer.toString(accountId)});
        if (count != 1) {
            Logger.info(LOG_TAG, "Update of last scan time failed -> Account was deleted");
        }
    }

    /**
     * Folds every row's interval into the gcd. Example: an account at 900000 and a push account
     * (-1, so 600000) give gcd(1800000, 900000)=900000, then gcd(900000, 600000)=300000, a
     * five-minute alarm. A null cursor returns the 30-minute default.
     */
    private int computeNextInterval(Cursor cursor) {
        int gcd = wakeInterval;
        if (cursor != null) {
            for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
                int interval = cursor.getInt(cursor.getColumnIndex("checkInterval"));
                if (interval == -1) {
                    interval = defaultInterval;
                }
                gcd = gcd(gcd, interval);
            }
            Logger.info(LOG_TAG, "Wake up in: " + (gcd / 60000) + " minutes");
        }
        return gcd;
    }

    /**
     * Euclid's algorithm by recursion. A q of 0 returns p, so an account interval of 0 leaves the
     * running value unchanged.
     */
    public int gcd(int p, int q) {
        if (q == 0) {
            return p;
        }
        return gcd(q, p % q);
    }

    /**
     * Only rows with hidden=0 count, and the cursor is closed even if scheduling throws.
     */
    public void scheduleFromAccounts() {
        ContentResolver resolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ProviderUris.accountUri, new String[]{"checkInterval"}, "hidden=0", null, null);
            scheduleFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void scheduleFromCursor(Cursor cursor) {
        int interval = computeNextInterval(cursor);
        // Uses elapsed realtime as the base, to match the ELAPSED_REALTIME_WAKEUP alarm type, so
        // the first alarm fires one full period from now.
        long triggerTime = SystemClock.elapsedRealtime() + interval;
        Log.i(LOG_TAG, "scanning in minutes: " + (interval / 60000));
        Log.i(LOG_TAG, "scan elapse real time: " + triggerTime);
        scheduleAlarm(triggerTime, interval);
    }

    /**
     * Opens the window 10 seconds early so that an alarm firing slightly before the exact interval
     * still scans. Example: with interval 600000, last scan at 1000000 and now at 1595000, diff
     * 595000 > 590000, so the window is open. A last scan time ahead of now also opens it, which
     * can happen after a reboot restarts elapsed realtime from zero.
     */
    public boolean isScanWindowOpen(String label, int checkInterval, long lastScanTime) {
        Long now = SystemClock.elapsedRealtime();
        long diffTime = now - lastScanTime;
        long deltaInterval = ((long) checkInterval) - 10000;
        Log.i(LOG_TAG, "now: " + now + ", last: " + lastScanTime + ", diff: " + diffTime + ", delta interval: " + deltaInterval);
        if (diffTime > deltaInterval) {
            Logger.info(LOG_TAG, "Scan window open: " + label);
            return true;
        } else if (diffTime < 0) {
            Logger.info(LOG_TAG, "Last scan in the future: " + label);
            return true;
        } else {
            return false;
        }
    }

    public boolean isAlarmSet() {
        // FLAG_NO_CREATE returns null instead of creating an intent, so a non-null result means a
        // matching PendingIntent still exists.
        PendingIntent sender = PendingIntent.getBroadcast(this.context, 0, new Intent(AppConfig.scanIntent), PendingIntent.FLAG_NO_CREATE);
        boolean alarmSet = sender != null;
        if (alarmSet) {
            Log.d(LOG_TAG, "Alarm set");
        } else {
            Log.d(LOG_TAG, "Alarm not set");
        }
        return alarmSet;
    }

    public void cancelAlarm() {
        Intent intent = new Intent();
        intent.setAction(AppConfig.scanIntent);
        AlarmManager alarmMgr = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // Builds an equal PendingIntent so that AlarmManager matches and removes the alarm set
            // by scheduleAlarm.
            alarmMgr.cancel(PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Sets lastScanTime to 0 on every account row. A count of 0 is logged, which also happens when
     * no accounts exist.
     */
    public void resetLastScanTimes() {
        ContentResolver resolver = this.context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("lastScanTime", 0);
        int count = resolver.update(ProviderUris.accountUri, values, null, null);
        if (count <= 0) {
            Logger.info(LOG_TAG, "Update failed: Last Scan Time: ");
        }
    }
}
