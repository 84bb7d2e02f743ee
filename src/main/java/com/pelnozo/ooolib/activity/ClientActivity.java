/*
 * Lists the mail or SMS apps that MailUtils returns for the chosen client type, shows them through
 * a ResolveInfoAdapter, and wires a ClientItemClickListener to the list and a
 * ClientRememberListener to the checkbox. ClientRememberListener writes remembered, and
 * rememberPackage and saveSmsPackage store a choice, the first in the account provider and the
 * second in the default preferences. isVisible is static, so every instance shares it.
 */
package com.pelnozo.ooolib.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.List;

/**
 * Lets the user pick the app that opens a mail (for an account) or an SMS, and launches it. With
 * "remember" checked, the choice is stored: as the account's client package, or as the SMS app.
 */
public class ClientActivity extends Activity {

	/**
	 * Log tag for the failure in rememberPackage.
	 */
	public static final String className = ClientActivity.class.getName();

	/**
	 * Extra holding the client type; without it the type is typeMail.
	 */
	public static final String typeKey = "type";

	/**
	 * Mail apps, for the account in the intent.
	 */
	public static final int typeMail = 0;

	/**
	 * SMS apps.
	 */
	public static final int typeSms = 1;

	/**
	 * True while this activity is in the foreground.
	 */
	public static boolean isVisible = false;

	ResolveInfoAdapter adapter;

	int clientType;

	int accountId;

	/**
	 * Starts false and then follows the checkbox through ClientRememberListener.
	 */
	boolean remembered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_client);

		// Any type other than typeMail takes the SMS branch below, so an unknown value lists SMS
		// apps.
		clientType = getIntent().getIntExtra(typeKey, typeMail);
		// The account id's extra key is a hidden string in MailUtils.buildEmailIntent; it stays
		// blank here too.
		accountId = getIntent().getIntExtra("", 0);

		List apps;
		if (clientType == typeMail) {
			setTitle(StringResources.dialog_client_title);
			apps = MailUtils.listMailApps(getApplicationContext(), true);
		} else {
			setTitle(StringResources.choose_app);
			apps = MailUtils.listSmsApps(getApplicationContext(), true);
		}

		adapter = new ResolveInfoAdapter(this, this, apps);
		ListView listView = (ListView) findViewById(ResourceIds.lst);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ClientItemClickListener(this));

		CheckBox rememberBox = (CheckBox) findViewById(ResourceIds.checkbox_remember);
		rememberBox.setOnCheckedChangeListener(new ClientRememberListener(this));
	}

	@Override
	public void onPause() {
		// Cleared before super.onPause and set after super.onResume, so it is true only while the
		// activity is resumed; because it is static, it shows the state of whichever instance
		// changed it last.
		isVisible = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		isVisible = true;
	}

	/**
	 * Stores the package as the mail client of the account accountId.
	 */
	void rememberPackage(String packageName) {
		ContentValues values = new ContentValues();
		values.put("clientPackageName", packageName);
		// Updates the account row whose _id equals accountId; when the id extra is missing,
		// accountId stays at the default 0.
		int updated = getContentResolver().update(ProviderUris.accountUri, values, "_id=?",
				new String[] { Integer.toString(accountId) });
		// A count of zero means no row matched; it is only logged, and rememberPackage returns
		// nothing to tell the caller.
		if (updated <= 0) {
			Logger.error(className, "Could not store email app for account " + accountId);
		}
	}

	/**
	 * Stores the package as the app that opens SMS alerts.
	 */
	void saveSmsPackage(String packageName) {
		// commit writes the preference synchronously on this thread, and its boolean result is not
		// checked.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("sms_package_name", packageName).commit();
	}
}
