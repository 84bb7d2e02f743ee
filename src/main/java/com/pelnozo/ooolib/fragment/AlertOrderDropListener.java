/*
 * Moves a dragged alert row within the adapter list: the item at from is removed, then inserted at
 * to, so to counts positions after removal, e.g. [A,B,C] with drop(2,0) becomes [C,A,B].
 */
package com.pelnozo.ooolib.fragment;

class AlertOrderDropListener implements com.commonsware.cwac.tlv.TouchListView.DropListener {
	final AlertOrderFragment fragment;

	AlertOrderDropListener(AlertOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void drop(int from, int to) {
		AlertOrderItem item = (AlertOrderItem) fragment.adapter.getItem(from);

		fragment.adapter.remove(item);
		fragment.adapter.insert(item, to);
	}
}
