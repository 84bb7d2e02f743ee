/*
 * Drives the contextual action bar over the owning fragment's alert list. It inflates the menu and
 * deletes each selected alert along with rows tied to its id in the trigger and schedule
 * providers. It then ends the mode. Selection lives in the adapter's selectedIds map, which is
 * cleared on destroy so rows redraw unselected.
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

class AlertActionModeCallback implements ActionMode.Callback
{
	final SmsAlertListFragment fragment;
	
	AlertActionModeCallback(SmsAlertListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode,
			MenuItem item)
	{
		int id = item.getItemId();

		// Only the delete item is handled; any other item finishes the mode and is reported as
		// unhandled.
		if (id == ResourceIds.menu_delete)
		{
			Log.i(SmsAlertListFragment.TAG, "delete");

			// A failure during deletion is printed and dropped, and the click is still reported as
			// handled.
			try
			{
				this.deleteSelectedAlerts();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			mode.finish();
			return false;
		}

		return true;
	}

	private void deleteSelectedAlerts()
	{
		// Keys of selectedIds are the alert row ids; the map's values are not read here.
		Set<Integer> keys = fragment.adapter.selectedIds.keySet();

		if (!keys.isEmpty())
		{
			for (Integer id : keys)
			{
				ContentResolver resolver = fragment
						.getActivity()
						.getContentResolver();

				int deleted = resolver
						.delete(ProviderUris.alertUri,
								"_id=?",
								new String[] { Integer
										.toString(id) });

				// Zero means no alert row matched, yet the loop still removes dependent rows for
				// that id.
				if (deleted <= 0)
				{
					Log.e(SmsAlertListFragment.TAG, "delete failed: "
							+ id);
				}

				deleted = resolver.delete(
						ProviderUris.triggerUri,
						"alert_id=?",
						new String[] { Integer.toString(id) });

				// An alert may have no triggers or schedules, so zero here is logged only at info
				// level.
				if (deleted <= 0)
				{
					Log.i(SmsAlertListFragment.TAG,
							"no triggers deleted: " + id);
				}

				deleted = resolver.delete(
						ProviderUris.scheduleUri,
						"alert_id=?",
						new String[] { Integer.toString(id) });

				if (deleted <= 0)
				{
					Log.i(SmsAlertListFragment.TAG,
							"no schedules deleted: " + id);
				}
			}

			ActivityHelper.showToast(fragment.getActivity(), fragment.getString(StringResources.deleted),
					Toast.LENGTH_SHORT);

			// Finishing the mode leads to onDestroyActionMode, which clears the selection and
			// refreshes the list.
			fragment.actionMode.finish();
		} else
		{
			Log.i(SmsAlertListFragment.TAG, "nothing selected to delete");
		}

	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(ItemIds.context_history, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		// The reference is cleared only if it still points at this mode, so a newer mode is kept.
		if (fragment.actionMode == mode)
		{
			fragment.actionMode = null;
		}

		fragment.adapter.selectedIds.clear();
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		fragment.adapter.notifyDataSetChanged();
		// Returning false tells the framework the menu was not changed.
		return false;
	}
}
