/*
 * Deletes all rows of the response table with one unfiltered delete and logs at debug level
 * whether any were removed.
 */
package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.Context;
import com.pelnozo.ooolib.log.Logger;

public class ResponseHistoryCleaner {

	// removes response history from the provider database
	public static void clearResponseHistory(Context context) {
		ContentResolver resolver = context.getContentResolver();
		int numDeleted = resolver.delete(ProviderUris.responseUri, null, null);
		// An empty table gives 0, which is logged rather than treated as an error.
		if (numDeleted <= 0) {
			Logger.debug(ProviderUris.TAG,
					"no response history");
		} else {
			Logger.debug(ProviderUris.TAG,
					"removed response history");
		}
	}

}
