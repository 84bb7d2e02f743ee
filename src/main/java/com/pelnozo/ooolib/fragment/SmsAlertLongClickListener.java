/*
 * Handles long clicks on the SMS alert list. The list position is shifted to an adapter index and
 * the first alert is refused with a toast. Any other row toggles its _id in the fragment adapter's
 * selection, starts the fragment's action mode on the first selection, and retitles it with the
 * selected count.
 */
package com.pelnozo.ooolib.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.StringResources;

/**
 * A long click toggles a row in the delete selection and starts or updates the action mode.
 */
class SmsAlertLongClickListener implements AdapterView.OnItemLongClickListener
{
	final SmsAlertListFragment fragment;
	
	SmsAlertLongClickListener(SmsAlertListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long rowId)
	{
		// After this shift, position is the row index in the adapter.
		position = position - fragment.getListView().getHeaderViewsCount();
		boolean result = false;

		// The first row cannot be selected. The toast still consumes the click.
		if (position == 0)
		{
			ActivityHelper.showToast(fragment.getActivity(),
					fragment.getString(StringResources.cannot_delete_default_alert),
					Toast.LENGTH_LONG);
			result = true;
		} else
		{
			// CursorAdapter.getItem returns the adapter's cursor already moved to position, so the
			// moveToPosition below repeats that move.
			Cursor cursor = (Cursor) fragment.adapter.getItem(position);

			if ((cursor != null) && (cursor.getCount() != 0))
			{
				cursor.moveToPosition(position);

				int id = cursor.getInt(cursor
						.getColumnIndex("_id"));

				// Toggling means a second long click on the same row removes it again, and the
				// count in the title drops by one.
				fragment.adapter.toggleSelection(id);

				// Only one action mode is started. Later long clicks just update its title.
				if (fragment.actionMode == null)
				{
					fragment.actionMode = fragment.getSherlockActivity().startActionMode(
							fragment.actionModeCallback);
				}

				// The title shows the selected count, for example 2 after two rows are selected.
				String title = String.format(
						fragment.getString(StringResources.num_selected),
						fragment.adapter.selectedIds.keySet().size());

				fragment.actionMode.setTitle(title);

				result = true;
			}
		}

		// Returns false, leaving the long press unhandled, only when the cursor is missing or
		// empty.
		return result;
	}
}
