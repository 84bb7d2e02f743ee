/*
 * Saves the override volume chosen in the volume dialog. It writes overrideVolume to the alert row
 * whose _ID matches fragment.alert.alertId and logs if no row changed. It then shows the value as
 * a formatted percent in silentSettings. Both callbacks dismiss the dialog and clear
 * fragment.dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.dialogs.VolumeListener;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Listens for volume change events.
 */
class VolumeDialogListener implements VolumeListener {

	final AlertEditFragment fragment;

	VolumeDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancelled(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onVolumeSet(DialogFragment dialog, int volume) {
		ContentResolver resolver = fragment.getActivity()
				.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("overrideVolume", volume);
		int numRows = resolver.update(ProviderUris.alertUri, values,
				BaseColumns._ID + "=?", new String[] { Integer
						.toString(fragment.alert.alertId) });
		if (numRows <= 0) {
			Log.e(AlertEditFragment.TAG, "update error: " + values);
		}
		// The label is updated even when the database update changed no rows, so the screen can
		// differ from what is stored.
		fragment.silentSettings.setOverrideVolume(MailUtils.formatVolumePercent(
				fragment.getActivity().getApplicationContext(), volume));
		dialog.dismiss();
		fragment.dialog = null;
	}
}
