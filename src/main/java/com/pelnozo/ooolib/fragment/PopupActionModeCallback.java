/*
 * Runs the contextual action bar for the popup list. onCreateActionMode inflates the menu. Delete
 * walks the ids held in the adapter's selectedIds and removes matching account, folder and EWS
 * records. It then shows a toast, ends the mode and broadcasts an account change. Ending the mode
 * clears the selection and redraws the list, so selection lives only as long as one action mode.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.BaseColumns;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.Set;

class PopupActionModeCallback implements ActionMode.Callback {

	final PopupListFragment fragment;
	
	PopupActionModeCallback(PopupListFragment fragment) {
		this.fragment = fragment;
	}
	
	private void deleteSelected() {

		// The key set is a live view of the table. The loop finishes before actionMode.finish,
		// which clears the table in onDestroyActionMode.
		Set<Integer> selectedIds = fragment.adapter.selectedIds.keySet();

		if (!selectedIds.isEmpty()) {
			int affected;

			for (Integer id : selectedIds) {
				ContentResolver resolver = fragment.getActivity().getContentResolver();

				// Example: for id 7 this deletes the account with _ID 7, then folders with
				// account_id 7, then the EWS row with _ID 7. A failed delete is only logged, and
				// the loop moves on.
				affected = resolver.delete(ProviderUris.accountUri, BaseColumns._ID + "=?",
						new String[] { Integer.toString(id) });
				if (affected <= 0) {
					Log.e(PopupListFragment.logTag, "delete failed: " + id);
				}
				affected = resolver.delete(ProviderUris.folderUri, "account_id=?",
						new String[] { Integer.toString(id) });
				if (affected <= 0) {
					Log.e(PopupListFragment.logTag, "delete failed: " + id);
				}
				// The count of deleted EWS rows is not checked.
				resolver.delete(ProviderUris.ewsUri, BaseColumns._ID + "=?", new String[] { Integer.toString(id) });
			}

			ActivityHelper.showToast(fragment.getActivity(), fragment.getString(StringResources.deleted), Toast.LENGTH_SHORT);
			fragment.actionMode.finish(); // Action picked, so close the CAB

			// The broadcast uses the action configured in AppConfig so other components can react
			// to the account change.
			Intent intent = new Intent();
			intent.setAction(AppConfig.accountChangeIntent);
			fragment.getActivity().sendBroadcast(intent);
		} else {
			// With nothing selected, no toast is shown and the action mode stays open.
			Log.i(PopupListFragment.logTag, "nothing selected to delete");
		}
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == ResourceIds.menu_delete) {
			Log.i(PopupListFragment.logTag, "delete");
			deleteSelected();
		} else {
			// Any other item ends the mode and reports the click as not handled.
			mode.finish();
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(ItemIds.context_history, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// The field is cleared only if it still refers to this mode, so a newer mode stored there
		// is kept.
		if (fragment.actionMode == mode) 
			fragment.actionMode = null;
		fragment.adapter.selectedIds.clear();
		fragment.adapter.notifyDataSetChanged();
		Log.i(PopupListFragment.logTag, "destroyed");
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		fragment.adapter.notifyDataSetChanged();
		// Returning false tells the framework the menu was not changed.
		return false;
	}
}
