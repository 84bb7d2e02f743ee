/*
 * Binds a cursor of contact e-mail rows to a list. Each row is inflated from a plain text layout
 * and filled with that row's Email.DATA column. Its background is then chosen from the row's
 * position among all rows.
 */
package com.pelnozo.ooolib.dialogs;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;

/**
 * Shows e-mails
 * 
 */
public class EmailCursorAdapter extends android.support.v4.widget.CursorAdapter {
	
	/**
	 * Holder of the picker
	 */
	final EmailPickerDialog picker;

	/**
	 * Constructor
	 */
	public EmailCursorAdapter(EmailPickerDialog picker, Context context, Cursor c) {
		// Flags of 0 turn off automatic requery and the content observer. New rows only arrive
		// when the owner calls swapCursor.
		super(context, c, 0);
		this.picker = picker;
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context 
	      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false with the parent lets the list attach the row itself while still taking
		// layout parameters from the parent.
		return inflater.inflate(LayoutIds.row_text, parent, false);
	}

	@Override
	public void bindView(View row, Context context, Cursor c)
	{
		TextView txtText = (TextView) row.findViewById(ResourceIds.txt_text);
		txtText.setText(c.getString(c.getColumnIndex(Email.DATA)));
		// The total count and the current position are both passed so the helper can pick a
		// background from where the row sits among getCount() rows.
		RowViews.setListBackground(getCount(), c.getPosition(), row);
	}

}
