/*
 * On a radio click, reads the row id from the button's tag and saves it as active_popup_id. It
 * then refreshes the adapter so bindView checks only the matching row.
 */
package com.pelnozo.ooolib.fragment;

import android.view.View;
import android.widget.RadioButton;

class PopupRadioClickListener implements View.OnClickListener {

	final PopupCursorAdapter adapter;
	
	PopupRadioClickListener(PopupCursorAdapter adapter) {
		this.adapter = adapter;	
	}
	
	@Override
	public void onClick(View v) {
		final RadioButton radioButton = (RadioButton) v;
		Integer id = (Integer) radioButton.getTag();
		adapter.fragment.preferences.edit().putInt("active_popup_id", id).commit();
		adapter.fragment.adapter.notifyDataSetChanged();				
	}
}
