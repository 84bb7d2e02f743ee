/*
 * Tracks a session by elapsed-realtime timestamps and drives OooServiceStarter through broadcasts.
 * Each updateSession call may send the shutdown or the ping action, stores the current time under
 * the preference key "session_time", and re-arms a one-shot wake-up alarm that delivers the
 * shutdown action after AppConfig.checkIntervalMs. getInstance keeps one shared instance for
 * callers.
 */
package com.pelnozo.ooolib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.pelnozo.ooolib.service.OooServiceStarter;

public class SessionManager {
	private static final String TAG = SessionManager.class.getName();
	Context context;
	SharedPreferences preferences;
	private boolean sessionActive;
	
	private static SessionManager instance = null;
	
	public SessionManager(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * The first call builds the instance from its context; every later call returns that same
	 * object and ignores the context passed in. Synchronized so two threads cannot each create
	 * one.
	 */
	public static synchronized SessionManager getInstance(Context context) {
		SessionManager i = null;
		if(instance != null) {
			i = instance;
		}
		if(i == null) {
			i = new SessionManager(context);
			instance = i;
		}
		return i;
	}
	
	private void scheduleAlarm() {
		Intent alarmIntent = new Intent(context, OooServiceStarter.class);
		alarmIntent.setAction(AppConfig.shutdownIntent);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		if (alarmManager != null) {
			// Request code 0 with an intent of the same component and action yields the same
			// PendingIntent each time, so AlarmManager.set replaces the pending alarm rather than
			// adding another.
			PendingIntent runIntent = PendingIntent.getBroadcast(context, 0,
					alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + AppConfig.checkIntervalMs,
					runIntent);
		}
	}
	
	public boolean isSessionDue(long time) {

		boolean result = false;

		return result;

	}
	
	public void updateSession(Context context) {

		long time = SystemClock.elapsedRealtime();
		

		if (isSessionDue(time)) {

			Intent broadcast = new Intent();

			broadcast.setAction(AppConfig.shutdownIntent);
			broadcast.setComponent(new ComponentName(this.context.getPackageName(),
					OooServiceStarter.class.getName()));
			this.context.sendBroadcast(broadcast);

			sessionActive = true;

		} else {
			// The ping goes out only on the first call after sessionActive was set; clearing the
			// flag keeps later calls from sending it again.
			if (sessionActive) {

				Intent broadcast = new Intent();

				broadcast.setAction(AppConfig.pingIntent);
				broadcast
						.setComponent(new ComponentName(this.context.getPackageName(),
								OooServiceStarter.class.getName()));
				this.context.sendBroadcast(broadcast);

				sessionActive = false;

			}

		}
		preferences.edit().putLong("session_time", time).commit();
		scheduleAlarm();
	}
}
