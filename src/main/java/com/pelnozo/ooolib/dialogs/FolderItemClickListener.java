/*
 * On a row tap, reads the folder's _id and name at the tapped position from the adapter's cursor
 * and passes them to the listener's onChoose. Without a listener, it only logs a warning.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.obtetra.utils.ActivityHelper;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final FolderDialog fragment;

	FolderItemClickListener(FolderDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(fragment.listener == null)
			Log.w(FolderDialog.TAG, "no listener");
		else {
			Cursor cursor = fragment.adapter.getCursor();

			// A missing or empty cursor means there is nothing to read, so a generic error is
			// shown instead of a choice.
			if(cursor == null || cursor.getCount() == 0) {
				Log.e(FolderDialog.TAG, "no data");
				ActivityHelper.showGenericError(fragment.getActivity());
			} else {
				cursor.moveToPosition(position);
				int folderId = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				fragment.listener.onChoose(fragment, folderId, name);
			}
		}
	}

}
