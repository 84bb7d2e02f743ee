/*
 * Deletes the EWS-table row whose _id equals the given account id and logs at debug level whether
 * a row was removed.
 */
package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.Context;
import com.pelnozo.ooolib.log.Logger;

public class EwsStateCleaner {

	// removes the EWS account state from the provider database
	public static void clearEwsAccountState(Context context, String accountId) {
		ContentResolver resolver = context.getContentResolver();
		// Matches on the row key _id rather than on an account_id column.
		int numDeleted = resolver.delete(ProviderUris.ewsUri, "_id=?",
				new String[] { accountId });
		if (numDeleted <= 0) {
			Logger.debug(ProviderUris.TAG,
					"clear state: no EWS account state");
		} else {
			Logger.debug(ProviderUris.TAG,
					"clear state: EWS account state cleared");
		}
	}

}
