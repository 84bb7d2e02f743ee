/*
 * Deletes the message-table rows whose account_id equals the given account and logs at debug level
 * whether anything was removed.
 */
package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.Context;
import com.pelnozo.ooolib.log.Logger;

public class AccountStateCleaner {

	// removes account state from the provider database
	public static void clearAccountState(Context context, String accountId) {
		ContentResolver resolver = context.getContentResolver();
		int numDeleted = resolver.delete(ProviderUris.messageUri, "account_id=?",
				new String[] { accountId });
		// Zero means no row matched, for example an account with no stored messages; it is logged,
		// not reported as an error.
		if (numDeleted <= 0) {
			Logger.debug(ProviderUris.TAG,
					"clear state: no account state");
		} else {
			Logger.debug(ProviderUris.TAG,
					"clear state: account state cleared");
		}
	}

}
