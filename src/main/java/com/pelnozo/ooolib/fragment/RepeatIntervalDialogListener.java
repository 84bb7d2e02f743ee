/*
 * Saves a newly chosen repeat interval. It writes repeatInterval to the alert row whose _ID
 * matches fragment.alert.alertId and pushes the same value into repeatAdapter so the visible label
 * is rebuilt. Both callbacks dismiss the dialog and clear fragment.dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.RepeatIntervalCallback;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Listens for changes to the repeat interval
 */
class RepeatIntervalDialogListener implements RepeatIntervalCallback {

	final AlertEditFragment fragment;
	
	RepeatIntervalDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog) {
        dialog.dismiss();
        fragment.dialog = null;
	}

	@Override
	public void onRepeatIntervalChosen(DialogFragment dialog, int repeatInterval) {
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("repeatInterval", repeatInterval);
        // The number of updated rows is not checked, so the label below changes even if no alert
        // row matched.
        resolver.update(ProviderUris.alertUri, 
        		values, BaseColumns._ID + "=?", 
        		new String[]{Integer.toString(fragment.alert.alertId)});
		
        fragment.repeatAdapter.setRepeatInterval(repeatInterval);
        dialog.dismiss();
        fragment.dialog = null;

	}

}
