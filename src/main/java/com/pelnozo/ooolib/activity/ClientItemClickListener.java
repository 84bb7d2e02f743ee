/*
 * Handles a tap on a row of the client app list: it reads the chosen app's package name, stores it
 * as the remembered choice if the activity asks for that, and launches it as a mail or an SMS
 * client depending on the activity's client type.
 */
package com.pelnozo.ooolib.activity;

import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.log.Logger;

class ClientItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ClientActivity activity;

	ClientItemClickListener(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ResolveInfo info = (ResolveInfo) activity.adapter.getItem(position);
		String packageName = info.activityInfo.packageName;

		// An empty package name or the "None" placeholder becomes "generic" before it is saved or
		// launched.
		if (TextUtils.isEmpty(packageName) || packageName.equals("None")) {
			packageName = "generic";
			Logger.info(ClientActivity.className, "Email app package name is null");
		}

		// Mail choices are saved through rememberPackage and SMS choices through saveSmsPackage; a
		// client type matching neither constant does nothing.
		if (activity.clientType == ClientActivity.typeMail) {

			if (activity.remembered) {
				activity.rememberPackage(packageName);
			}
			MailUtils.launchEmailApp(activity, activity.accountId, packageName);
		} else if (activity.clientType == ClientActivity.typeSms) {

			if (activity.remembered) {
				activity.saveSmsPackage(packageName);
			}
			MailUtils.launchEmailIntent(activity, packageName);
		}
	}
}
