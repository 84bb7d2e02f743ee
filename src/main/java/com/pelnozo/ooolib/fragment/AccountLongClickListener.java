/*
 * Handles a long press on an account row. It toggles that account's selection in the adapter,
 * starts the action mode if none is running, and sets the mode title to the number of selected
 * accounts.
 */
package com.pelnozo.ooolib.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.pelnozo.ooolib.StringResources;

class AccountLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {

	final AccountFragment fragment;

	AccountLongClickListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int listPosition,
			long rowId) {
		// List positions include header views, so they are subtracted to get the adapter position;
		// with one header, list position 3 is adapter row 2.
		int position = listPosition - fragment.getListView().getHeaderViewsCount();
		Cursor cursor = (Cursor) fragment.adapter.getItem(position);

		boolean result = false;
		if (cursor != null && cursor.getCount() != 0) {
			result = true;
			cursor.moveToPosition(position);
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			fragment.adapter.toggleSelection(id);

			if (fragment.actionMode == null) {
				fragment.actionMode = fragment.getSherlockActivity()
						.startActionMode(fragment.actionModeCallback);
			}

			String title = String.format(
					fragment.getString(StringResources.num_selected),
					Integer.valueOf(fragment.adapter.selectedIds.keySet()
							.size()));
			fragment.actionMode.setTitle(title);
		}

		return result;
	}

}
