/*
 * Adapts PopupActivity to the IntentHandler interface by forwarding each received intent to the
 * activity's handleIntent.
 */
package com.pelnozo.ooolib.activity;

import android.content.Intent;

import com.pelnozo.ooolib.handler.IntentHandler;

class PopupIntentListener implements IntentHandler {

	final PopupActivity activity;

	PopupIntentListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleIntent(Intent intent) {
		activity.handleIntent(intent);
	}

}
