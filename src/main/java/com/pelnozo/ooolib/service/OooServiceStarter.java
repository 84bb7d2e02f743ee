/*
 * Turns broadcasts into service starts: whatever action arrives, OooService receives an intent
 * aimed at its own class that carries that action.
 */
package com.pelnozo.ooolib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Passes every broadcast it receives, BOOT_COMPLETED included, on to OooService with the same
 * action and extras; the service decides what each action does.
 */
public class OooServiceStarter extends BroadcastReceiver {

	static final String TAG = OooServiceStarter.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "received: " + intent.getAction());
		Intent service = new Intent(context, OooService.class);
		service.setAction(intent.getAction());
		// Extras are copied only when the broadcast has any.
		if (intent.getExtras() != null) {
			service.putExtras(intent.getExtras());
		}
		// Runs the service's onStartCommand with this intent, creating the service first if
		// needed.
		context.startService(service);
	}

}
