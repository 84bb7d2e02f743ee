/*
 * Handles a long press on an alert row. It toggles that alert's id in the adapter selection,
 * starts the delete action mode if none is open, and sets the mode's title to the number of
 * selected alerts.
 */
package com.pelnozo.ooolib.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.pelnozo.ooolib.StringResources;

class AlertLongClickListener implements AdapterView.OnItemLongClickListener {
	final AlertListFragment outer;


	AlertLongClickListener(AlertListFragment outer) {
		this.outer = outer;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean processed = true;
		// adjust to compinsate for header view
		position = position - outer.getListView().getHeaderViewsCount();
		// read alert item

		Cursor alertCursor = (Cursor) outer.alertAdapter.getItem(position);

		if (alertCursor != null && alertCursor.getCount() != 0) {
			alertCursor.moveToPosition(position);
			int _id = alertCursor.getInt(alertCursor
					.getColumnIndex("_id"));
			outer.alertAdapter.toggleSelection(_id);

			// The mode is started once and reused by later long presses. AlertDeleteCallback
			// clears the field when it ends.
			if (outer.actionMode == null) {
				outer.actionMode =  outer.getSherlockActivity()
						.startActionMode(outer.actionModeCallback);

			}


			// num_selected is a format string filled with the number of keys in selectedIds.
			String title = String.format(outer.getString(StringResources.num_selected),
					Integer.valueOf(outer.alertAdapter.selectedIds.keySet()
							.size()));
			outer.actionMode.setTitle(title);
		} else {
			processed = false;
		}
		return processed;
	}

}
