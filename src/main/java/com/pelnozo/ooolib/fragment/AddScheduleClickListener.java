/*
 * Opens the fragment's time dialog when the add-schedule row is tapped, passing the fragment's
 * timeListener to receive the result.
 */
package com.pelnozo.ooolib.fragment;

import android.view.View;

class AddScheduleClickListener implements View.OnClickListener {

	final ScheduleCursorAdapter adapter;
	
	AddScheduleClickListener(ScheduleCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.fragment.showTimeDialog(adapter.fragment.timeListener);
	}

}
