/*
 * Handles the cancel button of EmailPickerDialog: it passes the cancel to the dialog's listener,
 * or closes the dialog itself when no listener is set.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

/**
 * Listen to cancel button click event in the dialog
 *
 */
class EmailPickerCancelClickListener implements View.OnClickListener {
	
	/**
	 * Holder of the dialog
	 */
	final EmailPickerDialog picker;

	/**
	 * Constructor
	 */
	EmailPickerCancelClickListener(EmailPickerDialog picker) {
		this.picker = picker;
	}
	
	@Override
  	public void onClick(View v) {
    	if (picker.listener == null)
    	{
    		Log.w(EmailPickerDialog.TAG, "no listener");
    		try { picker.dismiss(); } catch(Exception e) { }
    	}
    	else
    	{
    		// The dialog is not dismissed here; closing is left to onCancel.
    		picker.listener.onCancel(picker);
    	}
	}
}
