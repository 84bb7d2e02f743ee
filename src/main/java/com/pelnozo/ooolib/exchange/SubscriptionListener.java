package com.pelnozo.ooolib.exchange;

/**
 * Listen to subscription event
 *
 */
public interface SubscriptionListener {
	/**
	 * Lost subscription 
	 * 
	 * @param errorCode 1 when the subscription was not found on the server
	 */
	void onSubscriptionLost(int errorCode);
}
