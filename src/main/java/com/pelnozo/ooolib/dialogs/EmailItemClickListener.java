/*
 * Turns a tap on the picker's list into a chosen address. It moves the adapter's current cursor to
 * the tapped position, reads Email.DATA and hands the string to the picker's listener along with
 * the picker.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listen to email item click event
 *
 */
class EmailItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Holder of the picker
	 */
	final EmailPickerDialog picker;
	
	/**
	 * Constructor
	 */
	EmailItemClickListener(EmailPickerDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onItemClick(AdapterView ad, View v, int position, long id) {
		Cursor c = picker.adapter.getCursor();
	  	// Nothing happens while the adapter holds no cursor or when no listener was set.
	  	if (c != null && picker.listener != null)
	  	{
	  		c.moveToPosition(position);
	  		String email = c.getString(c.getColumnIndex(Email.DATA));
	  		picker.listener.onChoose(picker, email);
	  	}
	}
}
