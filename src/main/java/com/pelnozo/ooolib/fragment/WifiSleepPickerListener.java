/*
 * Callback for the wifi sleep policy picker in the auto-response settings. Both outcomes end by
 * clearing the fragment's dialog reference.
 */
package com.pelnozo.ooolib.fragment;

import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.WifiSleepListener;

/**
 * Applies the chosen wifi sleep policy to system settings and shows its description in the
 * settings row.
 */
class WifiSleepPickerListener implements WifiSleepListener {

	final AutoResponseSettingsFragment fragment;
	
	WifiSleepPickerListener(AutoResponseSettingsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCancelled(DialogFragment dialog) {
		try {
			dialog.dismiss();
		} catch(Exception ex) {
			// A failed dismiss is only printed, so the reference below is still cleared.
			ex.printStackTrace();
		}
		
		fragment.dialog = null;
	}


	@Override
	public void onPolicySelected(DialogFragment dialog, int policy){
		// Writing Settings.System requires the WRITE_SETTINGS permission. The policy value is
		// stored unchanged.
		Settings.System.putInt(fragment.getActivity().getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, policy);
		// The same policy number is turned back into text and shown in the txt_preview view inside
		// wifiSleepRow.
		String desc = fragment.describeWifiSleepPolicy(policy);
		
		TextView txtDescription = (TextView)fragment.wifiSleepRow.findViewById(ResourceIds.txt_preview);
		txtDescription.setText(desc);
		
		try {
			fragment.dialog.dismiss();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		fragment.dialog = null;
	}

	
}
