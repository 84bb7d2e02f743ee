/*
 * Long-press listener for trigger rows, created with the TriggerCursorAdapter that builds those
 * rows.
 */
package com.pelnozo.ooolib.fragment;

import android.util.Log;
import android.view.View;

class TriggerRowLongClickListener implements View.OnLongClickListener {

	final TriggerCursorAdapter adapter;

	TriggerRowLongClickListener(TriggerCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onLongClick(View view) {

    	// Logs under AlertEditFragment's tag rather than its own.
    	Log.i(AlertEditFragment.TAG, "called");
		// Only logs; returning false leaves the long press unconsumed.
		return false;
	}

}
