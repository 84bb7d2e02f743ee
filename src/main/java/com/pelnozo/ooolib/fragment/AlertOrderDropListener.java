package com.pelnozo.ooolib.fragment;

class AlertOrderDropListener implements com.commonsware.cwac.tlv.e {
	final AlertOrderFragment fragment;

	AlertOrderDropListener(AlertOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int from, int to) {
		AlertOrderItem item = (AlertOrderItem) fragment.adapter.getItem(from);

		fragment.adapter.remove(item);
		fragment.adapter.insert(item, to);
	}
}
