/*
 * Checks that SmsOpenActivity starts something only when launched with the SMS-open action. With
 * no stored package it starts ClientActivity. With "sms_package_name" stored it starts that
 * package. A plain launch without the action starts nothing. All three launches share the
 * application's preferences, so the order matters: the package is stored only after the first
 * launch.
 */
package com.pelnozo.ooolib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelnozo.ooolib.OooApplicationTest;

@RunWith(RobolectricTestRunner.class)
public class SmsOpenActivityTest {

	@Test
	public void opensTheRememberedSmsAppOrTheChooserOnItsActionOnly() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		// as the SMS notification's pending intent starts it
		Intent open = new Intent("com.pelnozo.ooo.action_open_sms").setClass(app, SmsOpenActivity.class);
		// no stored app: the app's own chooser
		Robolectric.buildActivity(SmsOpenActivity.class, open).setup();
		// getNextStartedActivity removes the start it returns, so each later assertion sees only
		// the start made by the launch just before it.
		assertEquals(ClientActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		PopupActivityTest.installApp("com.example.sms");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sms_package_name", "com.example.sms").commit();

		// An explicit intent without the action: even with a remembered app, nothing is started.
		Robolectric.buildActivity(SmsOpenActivity.class, new Intent(app, SmsOpenActivity.class)).setup();
		assertNull(shadowOf(app).getNextStartedActivity());

		Robolectric.buildActivity(SmsOpenActivity.class, open).setup();
		// This is the same intent as the first launch, but it now resolves to the stored package
		// instead of the chooser.
		assertEquals("com.example.sms", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}
}
