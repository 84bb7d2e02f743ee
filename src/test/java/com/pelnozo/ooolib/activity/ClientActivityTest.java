/*
 * Drives the app chooser: pick finds a list row by its label, clicks it and reads back the package
 * of the app it started, and the test uses it on both the mail chooser opened for an account and
 * the SMS chooser. Ticking the remember box decides whether the choice is kept, on the account row
 * for mail and in the sms_package_name preference for SMS. The fake apps come from
 * PopupActivityTest.installApp, whose label is the package name followed by " app".
 */
package com.pelnozo.ooolib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {

	/** Clicks the row labelled label and returns the package of the app started. */
	static String pick(ClientActivity activity, String label) {
		ListView list = (ListView) activity.findViewById(ResourceIds.lst);
		// Row views are built straight from the adapter, since the ListView need not have laid out
		// every row; the label is read from txt_text in each.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(ResourceIds.txt_text);
			if (label.equals(text.getText().toString())) {
				// A null view is passed; the item-click listener gets position and id i.
				list.performItemClick(null, i, i);
				// getNextStartedActivity removes the start from the queue, so each pick sees only
				// the start its own click caused.
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started.getComponent().getPackageName();
			}
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void choosesMailOrSmsAppAndRemembersThePick() throws Exception {
		OooApplicationTest.awaitSetup();
		Application app = RuntimeEnvironment.getApplication();
		PopupActivityTest.installApp("com.example.mail");
		PopupActivityTest.installApp("com.example.sms");
		ContentValues values = new ContentValues();
		values.put("description", "Work");
		Uri account = app.getContentResolver().insert(ProviderUris.accountUri, values);
		// The last path segment of the insert URI is the new account's _id, used both to build the
		// intent and to query the row afterwards.
		String accountId = account.getLastPathSegment();

		// the mail chooser, as a notification or popup opens it for an account with no app
		Intent mail = MailUtils.buildEmailIntent(app, Integer.parseInt(accountId), "");
		ActivityController<ClientActivity> controller = Robolectric.buildActivity(ClientActivity.class, mail).setup();
		ClientActivity activity = controller.get();
		// The remember box starts unticked, so this click ticks it before the pick.
		activity.findViewById(ResourceIds.checkbox_remember).performClick();
		assertEquals("com.example.mail", pick(activity, "com.example.mail app"));
		Cursor cursor = app.getContentResolver().query(ProviderUris.accountUri, null, "_id=?", new String[] { accountId }, null);
		cursor.moveToFirst();
		// With the box ticked, the chosen package is stored in the account's clientPackageName
		// column.
		assertEquals("com.example.mail", cursor.getString(cursor.getColumnIndex("clientPackageName")));
		cursor.close();
		controller.pause();

		// the SMS chooser lists apps with sms in their name first; unchecked, the pick is not kept
		controller = Robolectric.buildActivity(ClientActivity.class, MailUtils.buildClientIntent(app, "")).setup();
		activity = controller.get();
		ListView list = (ListView) activity.findViewById(ResourceIds.lst);
		assertEquals("com.example.sms app",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(ResourceIds.txt_text)).getText().toString());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("com.example.sms", pick(activity, "com.example.sms app"));
		assertFalse(prefs.contains("sms_package_name"));
		// This click ticks the box, so the same pick is now stored in the preference.
		activity.findViewById(ResourceIds.checkbox_remember).performClick();
		assertEquals("com.example.sms", pick(activity, "com.example.sms app"));
		assertEquals("com.example.sms", prefs.getString("sms_package_name", ""));
		controller.pause();
	}
}
