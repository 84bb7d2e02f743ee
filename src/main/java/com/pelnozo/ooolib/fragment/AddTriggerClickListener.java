package com.pelnozo.ooolib.fragment;

import android.view.View;

class AddTriggerClickListener implements View.OnClickListener {

	final TriggerCursorAdapter adapter;
	
	AddTriggerClickListener(TriggerCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		// Tapping the add row opens the fragment's new-trigger dialog.
		adapter.fragment.showNewTriggerDialog();
	}

}
