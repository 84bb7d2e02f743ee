/*
 * Pins MailUtils.shouldShowPopup's two-hour hold and phoneNumberMatches's number comparison under
 * Robolectric. The test moves the shadowed SystemClock forward by hand.
 */
package com.pelnozo.ooolib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MailUtilsPopupTest {

	@Test
	public void liteHoldsPopupsForTwoHoursAfterTheyAreTurnedOff() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Puts elapsedRealtime three hours ahead before any time is stored.
		ShadowSystemClock.advanceBy(Duration.ofHours(3));
		// a validated call follows the alert's own setting
		assertTrue(MailUtils.shouldShowPopup(app, true, true));
		assertFalse(MailUtils.shouldShowPopup(app, true, false));
		// Without validation and with popups on, the popup shows even though the third argument is
		// false.
		assertTrue(MailUtils.shouldShowPopup(app, false, false));

		// turned off (as the popup's menu does): held back for two hours, then on again
		prefs.edit().putBoolean("show_popup_nofications", false)
				.putLong("show_popup_nofications_time", SystemClock.elapsedRealtime()).commit();
		// Held right after being turned off.
		assertFalse(MailUtils.shouldShowPopup(app, false, true));
		ShadowSystemClock.advanceBy(Duration.ofMinutes(119));
		// At 119 minutes the popup is still held.
		assertFalse(MailUtils.shouldShowPopup(app, false, true));
		ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
		// At 121 minutes it is past two hours: the popup shows, and the setting is switched back
		// on.
		assertTrue(MailUtils.shouldShowPopup(app, false, true));
		assertTrue(prefs.getBoolean("show_popup_nofications", false));

		// a time later than the clock means a reboot: shown again
		prefs.edit().putBoolean("show_popup_nofications", false)
				.putLong("show_popup_nofications_time", SystemClock.elapsedRealtime() + 1000).commit();
		// The stored time is 1000 ms ahead of the clock.
		assertTrue(MailUtils.shouldShowPopup(app, false, true));
		assertTrue(prefs.getBoolean("show_popup_nofications", false));

		// the paid version keeps them off
		prefs.edit().putBoolean("show_popup_nofications", false)
				.putLong("show_popup_nofications_time", 0).commit();
		AppConfig.isFreeVersion = false;
		try {
			assertFalse(MailUtils.shouldShowPopup(app, false, true));
		} finally {
			// The static flag is restored in finally, so other tests keep the free-version
			// default.
			AppConfig.isFreeVersion = true;
		}
	}

	@Test
	public void numberWithNoDigitsMatchesNoAlertNumber() {
		// Matches despite the plus sign, country code and spaces.
		assertTrue(MailUtils.phoneNumberMatches("+1 555 0100", "5550100"));
		// A text with no digits matches nothing.
		assertFalse(MailUtils.phoneNumberMatches("5550100", "Unknown"));
		// A single digit does not match a full number.
		assertFalse(MailUtils.phoneNumberMatches("5550100", "1"));
	}
}
