/*
 * Turns a tap on a description row into a call to the dialog's listener. It passes the row's _id
 * and description, read from the adapter's cursor at the tapped position.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class DescriptionItemClickListener implements AdapterView.OnItemClickListener {
	final DescriptionListDialog fragment;

	DescriptionItemClickListener(DescriptionListDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Cursor cursor = fragment.adapter.getCursor();

		// Before the first load finishes, or after a loader reset, the adapter holds no cursor, so
		// the tap is ignored.
		if(cursor == null) return;

		if(fragment.listener != null) {
			cursor.moveToPosition(position);
			int accountId = cursor.getInt(cursor.getColumnIndex("_id"));
			String description = cursor.getString(cursor.getColumnIndex("description"));

			fragment.listener.onItemSelected(fragment, accountId, description);
		}
	}

}
