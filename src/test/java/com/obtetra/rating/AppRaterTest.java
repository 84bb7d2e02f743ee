/*
 * Drives AppRater in two ways: through MainActivity launches, checking the stored counters and the
 * prompt with its three buttons, and by calling appLaunched directly on a bare Activity. Both
 * tests seed and read the apprater preferences directly. Together they fix the rule: the prompt
 * appears from the seventh launch, when the first launch is old enough (4 days is, 2 days is not),
 * and stops after the user declines.
 */
package com.obtetra.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	/**
	 * One day in milliseconds, used to backdate date_firstlaunch.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The preferences file AppRater keeps its counters in, opened in private mode 0.
	 */
	private static SharedPreferences rater() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
	}

	private static Activity launch() {
		// setup runs create, start and resume; idling the main looper then runs posted work such
		// as showing the prompt.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Finds a button by its label among the children of the content view's first child and clicks
	 * it. Fails the test when no button has that label.
	 */
	private static void click(Dialog dialog, String text) {
		ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
				child.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void promptsOnTheSeventhLaunchAfterThreeDaysUntilDeclined() throws Exception {
		OooApplicationTest.awaitSetup();
		// Welcome and upgrade screens are turned off, so the latest dialog can only be the rating
		// prompt.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("show_welcome", false).putInt("show_upgrade", 1).commit();
		// Seeded at 5 launches with a first launch 4 days back, so the next launch is the sixth.
		rater().edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();

		launch();
		assertEquals(6, rater().getLong("launch_count", 0));
		// The sixth launch is counted but shows no prompt.
		assertNull(ShadowDialog.getLatestDialog());

		Activity activity = launch();
		assertEquals(7, rater().getLong("launch_count", 0));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Rate " + AppConfig.appLabel, shadowOf(prompt).getTitle().toString());
		// Rate starts the market URL and closes the prompt.
		click(prompt, "Rate " + AppConfig.appLabel);
		assertEquals(AppConfig.getMarketUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(prompt.isShowing());

		// "remind me later" only closes it: the next launch prompts again
		launch();
		prompt = ShadowDialog.getLatestDialog();
		click(prompt, "Remind me later");
		assertFalse(prompt.isShowing());
		launch();
		prompt = ShadowDialog.getLatestDialog();
		// Launch 9; this button declines for good.
		click(prompt, "No, thanks");

		// declined: no more prompts, no more counting
		launch();
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		// Launches 8 and 9 were counted; the tenth, after declining, was not.
		assertEquals(9, rater().getLong("launch_count", 0));
	}

	@Test
	public void countsButWaitsForBothLaunchesAndDays() throws Exception {
		OooApplicationTest.awaitSetup();
		// A plain Activity is used, so appLaunched gets its own label, package and market URL
		// rather than MainActivity's.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		long now = System.currentTimeMillis();

		// the first launch records its date
		assertFalse(AppRater.appLaunched(activity, "OoO", "pkg", "market://x"));
		// The stored date is at or after now, so the first call wrote it.
		assertTrue(rater().getLong("date_firstlaunch", 0) >= now);

		// many launches, but only two days
		rater().edit().putLong("launch_count", 20).putLong("date_firstlaunch", now - 2 * DAY).commit();
		assertFalse(AppRater.appLaunched(activity, "OoO", "pkg", "market://x"));
		// The launch is still counted without a prompt: 20 becomes 21.
		assertEquals(21, rater().getLong("launch_count", 0));

		// many days, but only the sixth launch
		rater().edit().putLong("launch_count", 5).putLong("date_firstlaunch", now - 30 * DAY).commit();
		assertFalse(AppRater.appLaunched(activity, "OoO", "pkg", "market://x"));
		// The seventh launch passes both checks, and appLaunched returns true.
		assertTrue(AppRater.appLaunched(activity, "OoO", "pkg", "market://x"));
	}
}
