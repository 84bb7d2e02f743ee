package com.pelnozo.ooolib.fragment;

/**
 * Alert entry in the reorder list
 */
public class AlertOrderItem {
	int id;
	String name;
	String displayName;
	/**
	 * Order as read from the provider; saving writes the adapter positions instead.
	 */
	int fireOrder;
	final AlertOrderFragment owner;

	public AlertOrderItem(AlertOrderFragment fragment) {
		this.owner = fragment;
	}
}
