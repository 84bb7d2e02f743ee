package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.RepeatCountListener;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Listens for changes to the repeat count
 */
class RepeatCountDialogListener implements RepeatCountListener {

	final AlertEditFragment fragment;

	RepeatCountDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog) {
        dialog.dismiss();
        fragment.dialog = null;
	}

	@Override
	public void onRepeatCountSelected(DialogFragment dialog, int repeatCount) {
        // Writes the new count to the alert row matched by alert.alertId, then refreshes the visible
        // label; the number of updated rows is not checked.
        ContentResolver resolver = fragment.getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("repeatCount", repeatCount);
        resolver.update(ProviderUris.alertUri, 
        		values, BaseColumns._ID + "=?", 
        		new String[]{Integer.toString(fragment.alert.alertId)});
        
        fragment.repeatAdapter.setRepeatCount(repeatCount);
        dialog.dismiss();
        // Cleared after dismissing so the fragment no longer holds the closed dialog.
        fragment.dialog = null;
	}

}
