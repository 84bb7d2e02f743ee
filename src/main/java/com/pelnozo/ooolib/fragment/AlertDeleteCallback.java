/*
 * Runs the contextual action mode that deletes the alerts picked by long press in
 * AlertListFragment. The ids come from the keys of the adapter's selectedIds map. For each id the
 * alert row, then its trigger rows, then its schedule rows are deleted through the content
 * resolver. A toast then appears and the mode is finished, which leads to onDestroyActionMode
 * clearing the selection and the fragment's actionMode field.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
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

/**
 * Callback used to delete selected alerts.
 */
class AlertDeleteCallback implements ActionMode.Callback {
	final AlertListFragment outer;

	AlertDeleteCallback(AlertListFragment outer) {
		this.outer = outer;
	}

	/**
	 * An empty selection is only logged, and the action mode stays open.
	 */
	private void deleteSelectedAlerts() {
		Set<Integer> alertIds = outer.alertAdapter.selectedIds.keySet();
		if (!alertIds.isEmpty()) {

			// delete alerts, their triggers and their schedules

			for (Integer id : alertIds) {

				int deleted;
				ContentResolver cr = outer.getActivity().getContentResolver();
				deleted = cr.delete(ProviderUris.alertUri, "_id=?",
						new String[] { Integer.toString(id)});
				if (deleted <= 0) {
					Log.e(AlertListFragment.TAG, "delete failed: " + id);
				}


				// Triggers and schedules are matched on alert_id, and a zero count for them is
				// logged only at info level.
				deleted = cr.delete(ProviderUris.triggerUri, "alert_id=?",
						new String[] { Integer.toString(id) });
				if (deleted <= 0) {
					Log.i(AlertListFragment.TAG, "no triggers deleted: " + id);
				}

				deleted = cr.delete(ProviderUris.scheduleUri,
						"alert_id=?", new String[] { Integer.toString(id) });

				if (deleted <= 0) {
					Log.i(AlertListFragment.TAG, "no schedules deleted: " + id);
				}

			}

			// toast and close the action mode
			ActivityHelper.showToast(outer.getActivity(), outer.getString(StringResources.deleted),
					Toast.LENGTH_SHORT);

			// Finishing the mode calls onDestroyActionMode, which clears the selection.
			outer.actionMode.finish();
		} else {
			Log.i(AlertListFragment.TAG, "nothing selected to delete");
		}
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean didDelete = false;
		// The delete item returns true even when deleting threw, because the exception is only
		// printed. Any other item finishes the mode and returns false.
		if (item.getItemId() == ResourceIds.menu_delete) {
			Log.i(AlertListFragment.TAG, "delete");
			try {
				deleteSelectedAlerts();

			} catch (Exception e) {
				e.printStackTrace();
			}
			didDelete = true;
		} else {
			mode.finish();
		}

		return didDelete;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(ItemIds.context_history, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// clean up

		if (outer.actionMode == mode) {
			outer.actionMode = null;
		}
		// This runs however the mode ends, so the selection never outlives it. The redraw shows
		// the rows without it.
		outer.alertAdapter.selectedIds.clear();
		outer.alertAdapter.notifyDataSetChanged();

	}

	/**
	 * Returning false reports an unchanged menu. The call only refreshes the rows.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		outer.alertAdapter.notifyDataSetChanged();
		return false;
	}

}
