/*
 * Holds content URIs for the eleven table paths under AppConfig.dbAuthority, built by initUris,
 * plus a check of which integer types count as supported.
 */
package com.pelnozo.ooolib.provider;

import android.net.Uri;

import com.pelnozo.ooolib.AppConfig;

public class ProviderUris {
	/**
	 * These fields stay null until initUris runs; OooLibProvider's constructor calls it, and
	 * insert appends row ids to them.
	 */
	public static Uri accountUri;
	public static Uri folderUri;
	public static Uri historyUri,profileUri, alertUri, triggerUri, scheduleUri, messageUri,
			responseUri,ewsUri, popupUri;

	public static final String TAG = ProviderUris.class.getName();

	/**
	 * Rebuilds every URI from the current AppConfig.dbAuthority, so a second call after the
	 * authority changes replaces all eleven values.
	 */
	public static void initUris() {
		accountUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/account");
		folderUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/folder");
		historyUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/history");
		profileUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/profile");
		alertUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/alert");
		triggerUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/trigger");
		scheduleUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/schedule");
		messageUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/message");
		
		responseUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/response");
		
		ewsUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/ews");
		popupUri = Uri.parse("content://" + AppConfig.dbAuthority
				+ "/popup");
	}

	/**
	 * True only for 1, 2 and 4; every other value, including 0 and negatives, gives false.
	 */
	public static boolean isSupportedType(final int type) {
		return (type == 1 || type == 2 || type == 4);
	}



}
