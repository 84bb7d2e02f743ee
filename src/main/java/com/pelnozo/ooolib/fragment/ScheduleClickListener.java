/*
 * A tap on a schedule row only calls notifyDataSetChanged, so every visible row rebinds. No state
 * changes.
 */
package com.pelnozo.ooolib.fragment;

import android.view.View;

class ScheduleClickListener implements View.OnClickListener {

	final ScheduleCursorAdapter adapter;

	ScheduleClickListener(ScheduleCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.notifyDataSetChanged();
	}

}
