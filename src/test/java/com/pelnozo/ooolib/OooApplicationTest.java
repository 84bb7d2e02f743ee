/*
 * Checks what the application's first start leaves behind, and gives the other tests awaitSetup,
 * which they call before building any screen so the setup task cannot race them. awaitSetup
 * watches the static OooApplication.setupTask field, and the test then reads the default
 * preferences and queries the content provider through ProviderUris.
 */
package com.pelnozo.ooolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class OooApplicationTest {

	/** Lets the application's SetupTask finish: its background work, then its main-thread end. */
	public static void awaitSetup() throws InterruptedException {
		// Polls at most 500 times with a 10 ms sleep, so for roughly five seconds; each round
		// idles the main looper so main-thread work posted by the task can run, and the loop ends
		// as soon as the field is cleared.
		for (int i = 0; i < 500 && OooApplication.setupTask != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull("setup did not finish", OooApplication.setupTask);
	}

	@Test
	public void firstStartWritesDefaultsProfileAndAlert() throws Exception {
		awaitSetup();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertTrue(prefs.getBoolean("setup", false));
		assertTrue(prefs.getBoolean("alerts_enabled", false));
		assertEquals(1, prefs.getInt("mode", 0));
		assertEquals(2, prefs.getInt("notice_action", 0));
		assertTrue(AppConfig.isFreeVersion);

		// Exactly one profile must exist, and its generated _id is what both active_profile_id and
		// the alert's profile_id must point at.
		Cursor profiles = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.profileUri, null, null, null, null);
		assertEquals(1, profiles.getCount());
		profiles.moveToFirst();
		int profileId = profiles.getInt(profiles.getColumnIndexOrThrow("_id"));
		assertEquals("Default", profiles.getString(profiles.getColumnIndexOrThrow("name")));
		assertEquals(profileId, prefs.getInt("active_profile_id", -1));
		profiles.close();

		// Selects only the alert row with _id 1, so no other alert row can affect the count.
		Cursor alerts = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.alertUri, null, "_id=1", null, null);
		assertEquals(1, alerts.getCount());
		alerts.moveToFirst();
		assertEquals(profileId, alerts.getInt(alerts.getColumnIndexOrThrow("profile_id")));
		assertEquals(1, alerts.getInt(alerts.getColumnIndexOrThrow("type")));
		alerts.close();
	}
}
