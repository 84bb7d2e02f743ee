/*
 * Keeps the fragment's checkbox rows in step with preference changes. It sends a refresh broadcast
 * when the do-not-disturb or alerts setting changes. Keys not listed here are ignored.
 */
package com.pelnozo.ooolib.fragment;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final AutoResponseSettingsFragment fragment;
	
	PreferenceChangeListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
		// Any exception while updating, for example from a row view or activity that is not
		// available, is printed and ignored. The change still stays saved.
		try {
			if (key.equals("show_popup_nofications")) {
				boolean popupSelection = sharedPrefs.getBoolean("show_popup_nofications", false);
				// The popup and store-log rows are assumed to hold a CompoundButton with the chk
				// id.
				CompoundButton popupCheckbox = (CompoundButton) fragment.popupRow.findViewById(ResourceIds.chk);
				popupCheckbox.setChecked(popupSelection);
			} else if (key.equals("log_file")) {
				boolean storeLog = sharedPrefs.getBoolean("log_file", false);
				CompoundButton storeLogCheckbox = (CompoundButton) fragment.storeLogRow.findViewById(ResourceIds.chk);
				storeLogCheckbox.setChecked(storeLog);
			} else if (key.equals("enable_do_not_disturb")) {
				// Both toggles trigger the same refresh broadcast through the application context.
				MailUtils.broadcastRefresh(fragment.getActivity().getApplicationContext());
			} else if (key.equals("alerts_enabled")) {
				MailUtils.broadcastRefresh(fragment.getActivity().getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
