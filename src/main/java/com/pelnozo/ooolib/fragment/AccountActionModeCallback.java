/*
 * Runs the contextual action mode for the account list: it inflates the delete menu, and on delete
 * removes each selected account's rows from three provider URIs, shows a toast, finishes the mode
 * and broadcasts an account-change intent. The selection lives in the adapter's selectedIds table.
 * AccountLongClickListener fills it, and onDestroyActionMode clears it and redraws the rows.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.ActionMode.Callback;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.Iterator;
import java.util.Set;

class AccountActionModeCallback implements Callback {

	final AccountFragment fragment;

	AccountActionModeCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(ItemIds.context_history, menu);

		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		fragment.adapter.notifyDataSetChanged();
		// Returns false to report that the menu was not changed; the call only redraws rows so
		// check marks match selectedIds.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = false;

		if (item.getItemId() == ResourceIds.menu_delete) {
			Log.i(AccountFragment.TAG, "delete");
			deleteSelected();
			result = true;
		} else {
			// Any item other than delete just closes the mode, which leads to onDestroyActionMode
			// and clears the selection.
			mode.finish();
		}

		return result;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// The fragment's reference is cleared only while it still points at this mode, so a newer
		// mode started meanwhile is kept.
		if (fragment.actionMode == mode) {
			fragment.actionMode = null;
		}
		
		fragment.adapter.selectedIds.clear();
		fragment.adapter.notifyDataSetChanged();

		Log.i(AccountFragment.TAG, "destroyed");
	}

	private void deleteSelected() {
		Set<Integer> idSet = fragment.adapter.selectedIds.keySet();
		if (!idSet.isEmpty()) {
			Iterator<Integer> iter = idSet.iterator();
			while (iter.hasNext()) {
				Integer id = iter.next();
				ContentResolver resolver = fragment.getActivity()
						.getContentResolver();
				int num = resolver.delete(ProviderUris.accountUri, "_id=?",
						new String[] { Integer.toString(id) });
				if (num <= 0) {
					Log.e(AccountFragment.TAG, "delete failed: " + id);
				}
				// Folder rows are matched by account_id rather than _id, so every folder of the
				// account is removed with it; a result of 0 is logged as a failure.
				num = resolver.delete(ProviderUris.folderUri, "account_id=?",
						new String[] { Integer.toString(id) });
				if (num <= 0) {
					Log.e(AccountFragment.TAG, "delete failed: " + id);
				}
				num = resolver.delete(ProviderUris.ewsUri, "_id=?",
						new String[] { Integer.toString(id) });
			}

			ActivityHelper.showToast(
					fragment.getActivity(),
					fragment.getString(StringResources.deleted),
					Toast.LENGTH_SHORT);
			// Finishing calls onDestroyActionMode, which empties selectedIds, so the loop over its
			// key set has to finish first.
			fragment.actionMode.finish();

			Intent intent = new Intent();
			intent.setAction(AppConfig.accountChangeIntent);
			fragment.getActivity().sendBroadcast(intent);
		} else {
			Log.i(AccountFragment.TAG, "nothing selected to delete");
		}
	}

}
