/*
 * Lets components receive the popup broadcast through IntentHandler without holding receivers
 * themselves. unregister must be given the same context that registered, because Android
 * unregisters a receiver from the context it was registered on.
 */
package com.pelnozo.ooolib.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelnozo.ooolib.AppConfig;

import java.util.Hashtable;

/**
 * Registers one receiver per IntentHandler for AppConfig.popupIntent; each broadcast received is
 * handed to that handler. unregister removes the handler's receiver again.
 */
public class ReceiverRegistry {

	/**
	 * Maps each handler to the receiver made for it; unregister needs that receiver to hand back
	 * to the context.
	 */
	private Hashtable<IntentHandler, BroadcastReceiver> receivers = new Hashtable<IntentHandler, BroadcastReceiver>();

	public void register(Context context, final IntentHandler handler) {
		// The anonymous receiver captures the handler, so each matching broadcast calls it on the
		// thread the context delivers broadcasts on.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handler.handleIntent(intent);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(AppConfig.popupIntent));
		receivers.put(handler, receiver);
	}

	/**
	 * A handler that was never registered is ignored.
	 */
	public void unregister(Context context, IntentHandler handler) {
		BroadcastReceiver receiver = receivers.remove(handler);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

}
