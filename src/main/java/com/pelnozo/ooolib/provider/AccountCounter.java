/*
 * Counts rows of the account provider through the content resolver.
 */
package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

public class AccountCounter {

	/**
	 * Counts the accounts that are not hidden, the ones the service scans. A null cursor counts
	 * as 0.
	 */
	public static long countAccounts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// Only _id is projected, since just the row count is used.
			cursor = resolver.query(ProviderUris.accountUri, new String[] { "_id" }, "hidden=0", null, null);
			if (cursor == null) {
				return 0;
			}
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
