/*
 * Handles the mode picker dialog. Cancel only closes it. A selection saves the mode, updates the
 * preview and the mode field, then rebuilds the whole list for the new mode.
 */
package com.pelnozo.ooolib.fragment;

import com.pelnozo.ooolib.dialogs.ModeListener;

class ModePickerListener implements ModeListener {

	final AutoResponseSettingsFragment fragment;
	
	ModePickerListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(android.support.v4.app.DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}
	
	@Override
	public void onModeSelected(android.support.v4.app.DialogFragment dialog, int mode) {
		fragment.prefs.edit().putInt("mode", mode).commit();
		fragment.setModePreview(mode);
		fragment.mode = mode;
		dialog.dismiss();
		fragment.dialog = null;
		// The list is detached first, a fresh MergeAdapter is filled by populateList, and only
		// then is it attached again, so no half-filled adapter is shown.
		fragment.loaded = false;
		fragment.setListAdapter(null);
		fragment.adapter = new com.commonsware.cwac.merge.MergeAdapter();
		fragment.populateList();
		fragment.setListAdapter(fragment.adapter);
	}
}
