/*
 * Declares one callback that receives an Android Intent to process.
 */
package com.pelnozo.ooolib.handler;

import android.content.Intent;

public interface IntentHandler {
	public void handleIntent(Intent intent);
}
