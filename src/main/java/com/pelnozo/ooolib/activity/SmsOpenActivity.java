/*
 * Opens the saved SMS app when started with the open-SMS action; the package name is read from the
 * default shared preferences.
 */
package com.pelnozo.ooolib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.pelnozo.ooolib.MailUtils;

public class SmsOpenActivity extends Activity {

	@Override
	@SuppressLint("DefaultLocale")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Empty when no SMS app has been saved, and passed on unchanged in that case.
		String packageName = sp.getString("sms_package_name", "");
		String action = getIntent().getAction();

		// Any other or missing action leaves the activity doing nothing.
		if (!TextUtils.isEmpty(action) && action.equals("com.pelnozo.ooo.action_open_sms")) {
			MailUtils.launchEmailIntent(this, packageName);
		}
	}
}
