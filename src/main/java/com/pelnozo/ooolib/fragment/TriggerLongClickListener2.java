package com.pelnozo.ooolib.fragment;

import android.util.Log;
import android.view.View;

class TriggerLongClickListener2 implements View.OnLongClickListener {

	final TriggerCursorAdapter adapter;

	TriggerLongClickListener2(TriggerCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onLongClick(View view) {

    	Log.i(AlertEditFragment.TAG, "called");
		// Only logs; returning false leaves the long press unconsumed.
		return false;
	}

}
