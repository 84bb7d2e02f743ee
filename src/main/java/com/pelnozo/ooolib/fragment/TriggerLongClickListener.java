/*
 * Handles long presses on trigger and schedule rows in the alert edit list. The row's view id
 * picks the adapter, and its tag gives the cursor position. That row's _id is toggled in the
 * adapter's checkedIds, and the action mode is started if none is running. The mode title then
 * shows the combined count checked in both adapters.
 */
package com.pelnozo.ooolib.fragment;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;

class TriggerLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {

	final AlertEditFragment fragment;

	TriggerLongClickListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int listPosition,
			long rowId) {
		boolean result = false;

		if (view.getId() == ResourceIds.trigger) {
			// The view's tag is read as the row's position in this adapter's cursor, and the
			// cursor is moved there to read the _id.
			int position = ((Integer) view.getTag()).intValue();
			Log.i(AlertEditFragment.TAG, "long click trigger");
			Cursor cursor = fragment.triggerAdapter.getCursor();
			if (cursor != null && cursor.getCount() != 0) {
				result = true;
				cursor.moveToPosition(position);
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				fragment.triggerAdapter.toggleChecked(id);
			}
		} else if (view.getId() == ResourceIds.schedule) {
			int position = ((Integer) view.getTag()).intValue();
			Log.i(AlertEditFragment.TAG, "long click schedule");
			Cursor cursor = fragment.scheduleAdapter.getCursor();
			if (cursor != null && cursor.getCount() != 0) {
				result = true;
				cursor.moveToPosition(position);
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				fragment.scheduleAdapter.toggleChecked(id);
			}
		}

		if (result) {
			if (fragment.actionMode == null) {
				fragment.actionMode = fragment.getSherlockActivity()
						.startActionMode(fragment.actionModeCallback);
			}

			// Both adapters' selections count: 2 triggers and 1 schedule checked gives a title
			// number of 3.
			int num = fragment.triggerAdapter.checkedIds.keySet().size()
					+ fragment.scheduleAdapter.checkedIds.keySet().size();
			String title = String.format(
					fragment.getString(StringResources.num_selected),
					Integer.valueOf(num));
			fragment.actionMode.setTitle(title);
		}

		// Returns false even when a row was toggled, so the long press is reported as not
		// consumed.
		return false;
	}

}
