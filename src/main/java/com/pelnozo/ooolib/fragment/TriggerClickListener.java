/*
 * A tap on a trigger row only calls notifyDataSetChanged, so every visible row rebinds. No state
 * changes.
 */
package com.pelnozo.ooolib.fragment;

import android.view.View;

class TriggerClickListener implements View.OnClickListener {

	final TriggerCursorAdapter adapter;

	TriggerClickListener(TriggerCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.notifyDataSetChanged();
	}

}
