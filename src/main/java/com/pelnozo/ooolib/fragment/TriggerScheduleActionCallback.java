/*
 * Runs the contextual action mode for the alert edit screen, acting on triggers and schedules
 * checked through TriggerLongClickListener. Delete removes each checked trigger and then each
 * checked schedule through the content provider. After each successful delete it updates the
 * alert's trigger_count or schedule_count, and at the end it shows a toast and finishes the mode.
 * onDestroyActionMode clears both adapters' checkedIds.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.ActionMode.Callback;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.Iterator;
import java.util.Set;

class TriggerScheduleActionCallback implements Callback {

	final AlertEditFragment fragment;

	TriggerScheduleActionCallback(AlertEditFragment fragment) {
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
		// Redraws the list and returns false to report no menu change.
		fragment.listAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = false;

		if (item.getItemId() == ResourceIds.menu_delete) {
			Log.i(AlertEditFragment.TAG, "delete");
			deleteSelected();
			result = true;
		} else {
			mode.finish();
		}

		return result;
	}

	private void deleteSelected() {
		deleteSelectedTriggers();
		deleteSelectedSchedules();
		ActivityHelper.showToast(fragment.getActivity(),
				fragment.getString(StringResources.deleted),
				Toast.LENGTH_SHORT);

		// Finishing the mode calls onDestroyActionMode, which clears both checked sets, so it must
		// come after both delete loops.
		fragment.actionMode.finish();
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Drops the fragment's reference only if it is this mode, keeping any newer one.
		if (fragment.actionMode == mode) {
			fragment.actionMode = null;
		}
		
		fragment.triggerAdapter.checkedIds.clear();
		fragment.triggerAdapter.notifyDataSetChanged();
		fragment.scheduleAdapter.checkedIds.clear();
		fragment.scheduleAdapter.notifyDataSetChanged();

		Log.i(AlertEditFragment.TAG, "destroyed");
	}

	private void deleteSelectedTriggers() {
		Set<Integer> idSet = fragment.triggerAdapter.checkedIds.keySet();
		if (!idSet.isEmpty()) {
			Iterator<Integer> iter = idSet.iterator();
			ContentValues values = new ContentValues();
			// The count starts from the number of rows in the trigger cursor and goes down by one
			// per successful delete: a cursor of 5 with 2 deleted writes 4 and then 3.
			int count = fragment.triggerAdapter.getCursor().getCount();
			while (iter.hasNext()) {
				Integer id = iter.next();
				ContentResolver resolver = fragment.getActivity()
						.getContentResolver();
				int num = resolver.delete(ProviderUris.triggerUri, "_id=?",
						new String[] { Integer.toString(id) });
				// A failed delete is only logged and leaves the count unchanged.
				if (num <= 0) {
					Log.e(AlertEditFragment.TAG, "delete failed: " + id);
				} else {
					count--;
					values.clear();
					values.put("trigger_count", Integer.valueOf(count));
					num = resolver.update(ProviderUris.alertUri, values, "_id=?",
							new String[] { Integer.toString(fragment.alert.alertId) });
				}
			}
		}
	}

	private void deleteSelectedSchedules() {
		Set<Integer> idSet = fragment.scheduleAdapter.checkedIds.keySet();
		if (!idSet.isEmpty()) {
			Iterator<Integer> iter = idSet.iterator();
			ContentValues values = new ContentValues();
			// Same counting as for triggers, written to schedule_count.
			int count = fragment.scheduleAdapter.getCursor().getCount();
			while (iter.hasNext()) {
				Integer id = iter.next();
				ContentResolver resolver = fragment.getActivity()
						.getContentResolver();
				int num = resolver.delete(ProviderUris.scheduleUri, "_id=?",
						new String[] { Integer.toString(id) });
				if (num <= 0) {
					Log.e(AlertEditFragment.TAG, "delete failed: " + id);
				} else {
					count--;
					values.clear();
					values.put("schedule_count", Integer.valueOf(count));
					num = resolver.update(ProviderUris.alertUri, values, "_id=?",
							new String[] { Integer.toString(fragment.alert.alertId) });
				}
			}
		}
	}

}
