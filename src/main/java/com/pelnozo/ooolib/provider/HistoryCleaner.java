/*
 * Deletes every row of the history table in one call and warns in the log when nothing was
 * deleted.
 */
package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.Context;
import com.pelnozo.ooolib.log.Logger;

/**
 * Removes all history records from the provider database.
 *
 */

public class HistoryCleaner {
	
	public static void clearHistory(Context ctx) {
		
		ContentResolver resolver = ctx.getContentResolver();
		// A null selection and null arguments select all rows.
		int numDeleted = resolver.delete(ProviderUris.historyUri, null, null);
		
		if (numDeleted <= 0) {
			Logger.warn(ProviderUris.TAG, "no history deleted");
		}
		
	} // clearHistory
	

} // HistoryCleaner
