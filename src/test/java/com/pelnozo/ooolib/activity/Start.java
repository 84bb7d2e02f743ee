/*
 * Builds MainActivity through its whole lifecycle and drains the main looper so that work posted
 * at start-up runs. It then prints the title, the action bar tabs and each list row flattened to
 * text. Next it takes the service intent that the start queued, runs it in an OooService instance,
 * and prints the account count and every alarm the service scheduled.
 */
package com.pelnozo.ooolib.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.provider.AccountCounter;
import com.pelnozo.ooolib.service.OooService;

/**
 * The README's start command (mvn test -Dtest=Start): starts the application and MainActivity in
 * Robolectric, the app's host here, prints what the main screen shows, then runs the service the
 * start asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks posted during start-up, so the screen and the queued service intent are
		// complete before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + activity.getTitle());
		for (int i = 0; i < activity.actionBar.getTabCount(); i++) {
			System.out.println("Tab " + i + ": " + activity.actionBar.getTabAt(i).getText());
		}
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The null check lets a main screen without android.R.id.list print no rows. getView gets
		// no recycled view, so each row is built fresh.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			System.out.println("Row " + i + ": " + text(list.getAdapter().getView(i, null, list)));
		}
		// The app's start pings the service through OooServiceStarter (MailUtils.restartService):
		// run that service intent as Android would, creating the service and passing the command.
		Intent ping = shadowOf(activity.getApplication()).getNextStartedService();
		// The service is created first, as Android does, and then gets the intent with flags 0 and
		// start id 1.
		Robolectric.buildService(OooService.class, ping).create().startCommand(0, 1);
		System.out.println("Service: " + ping.getAction() + ", accounts to check: " + AccountCounter.countAccounts(activity));
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			System.out.println("Alarm: " + shadowOf(alarm.operation).getSavedIntent().getAction()
					+ (alarm.getIntervalMs() == 0 ? ", once" : ", every " + alarm.getIntervalMs() / 60000 + " min"));
		}
	}

	/**
	 * Flattens a view tree to its text. A TextView, and so a Button, gives its own text. A group
	 * joins its children's non-empty trimmed text with " | ". Any other view gives an empty
	 * string, so a row holding "work" and a blank label prints just "work".
	 */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String t = text(group.getChildAt(i)).trim();
				if (t.length() > 0) {
					sb.append(sb.length() > 0 ? " | " : "").append(t);
				}
			}
		}
		return sb.toString();
	}
}
