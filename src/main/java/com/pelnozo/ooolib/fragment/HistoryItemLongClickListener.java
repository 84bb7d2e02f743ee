/*
 * Toggles the selection of a history row on long click and keeps the action mode in step. The row
 * id comes from the tag that HistoryAdapter.bindView set; a selected id is removed, an unselected
 * one is stored with value 1. The first selection starts the action mode.
 */
package com.pelnozo.ooolib.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnozo.ooolib.StringResources;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HistoryFragment fragment;

	HistoryItemLongClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		int index = position - fragment.getListView().getHeaderViewsCount();
		Integer rowId = (Integer) view.getTag();
		Integer retVal = null;
		if (fragment.adapter.selectedItems.containsKey(rowId)) {
			retVal = (Integer) fragment.adapter.selectedItems.remove(rowId);
			Log.i(HistoryFragment.LOG_TAG, "remove value: " + retVal);
		} else {
			fragment.adapter.selectedItems.put(rowId, 1);
		}

		fragment.adapter.notifyDataSetChanged();
		if (fragment.actionMode == null) {
			fragment.actionMode = fragment.getSherlockActivity().startActionMode(fragment.actionModeCallback);

		}
		// The title uses the count after the toggle, e.g. deselecting the only selected row leaves
		// the mode open with a count of 0.
		String title = String.format(fragment.getString(StringResources.num_selected), fragment.adapter.selectedItems.keySet().size());
		fragment.actionMode.setTitle(title);
		view.refreshDrawableState();
		return true;
	}
}
