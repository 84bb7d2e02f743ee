/*
 * Drives the contextual action mode used to delete selected history rows.
 * HistoryItemLongClickListener fills the adapter's selectedItems and starts the mode; this
 * callback inflates its menu, deletes the selected ids from the history provider, and on destroy
 * clears both the selection and the fragment's actionMode reference, so the next long click starts
 * a new mode.
 */
package com.pelnozo.ooolib.fragment;

import android.provider.BaseColumns;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.Set;

class HistoryActionModeCallback implements ActionMode.Callback {

	final HistoryFragment fragment;

	HistoryActionModeCallback(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		int id = item.getItemId();
		boolean retVal;
		if (id == ResourceIds.menu_delete) {
			Log.i(HistoryFragment.LOG_TAG, "delete");
			deleteSelected();
			retVal = true;
		} else {
			// Any other item ends the mode, which also clears the selection through
			// onDestroyActionMode.
			mode.finish();
			retVal = false;
		}
		return retVal;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		MenuInflater menuInflater = mode.getMenuInflater();
		menuInflater.inflate(ItemIds.context_history, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (fragment.actionMode == mode) {
			fragment.actionMode = null;
		}
		// Emptying the selection and notifying redraws every row unchecked.
		fragment.adapter.selectedItems.clear();
		fragment.adapter.notifyDataSetChanged();
		Log.i(HistoryFragment.LOG_TAG, "destroyed");
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		fragment.adapter.notifyDataSetChanged();

		// Returning false tells the framework the menu was not changed.
		return false;
	}

	private void deleteSelected() {

		Set<Integer> selectedIds = fragment.adapter.selectedItems.keySet();
		if (!selectedIds.isEmpty()) {
			int deletedCount = 0;
			for (Integer rowId : selectedIds) {
				// One delete per selected _id; a row that deletes nothing is logged but does not
				// stop the loop.
				int num = fragment.getActivity().getContentResolver().delete(ProviderUris.historyUri, BaseColumns._ID + "=?", new String[] { Integer.toString(rowId) });
				if (num <= 0) {
					Log.e(HistoryFragment.LOG_TAG, "delete failed: " + rowId);
				}
				deletedCount = deletedCount + num;
			}

			if (deletedCount > 0) {
				ActivityHelper.showToast(fragment.getActivity(), fragment.getString(StringResources.deleted), Toast.LENGTH_SHORT);
			}
			// Finishing comes after the loop because onDestroyActionMode clears selectedItems,
			// whose key set is iterated above.
			fragment.actionMode.finish();
		} else {
			Log.i(HistoryFragment.LOG_TAG, "nothing selected to delete");
		}

	}
}
