/*
 * Removes the row at position which from the adapter list only; no provider row is deleted here.
 */
package com.pelnozo.ooolib.fragment;

class AlertOrderRemoveListener implements com.commonsware.cwac.tlv.TouchListView.RemoveListener {
	final AlertOrderFragment fragment;

	AlertOrderRemoveListener(AlertOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void remove(int which) {
		fragment.adapter.remove((AlertOrderItem) fragment.adapter.getItem(which));
	}
}
