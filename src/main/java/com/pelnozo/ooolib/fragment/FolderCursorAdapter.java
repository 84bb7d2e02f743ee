/*
 * Binds a folder cursor, read through its _id, name and scanned columns, to checkbox rows for the
 * owning AccountEditFragment. Checkbox state comes from owner.accountModel.folderScanStates, keyed
 * by folder id, not from the cursor. loadScannedState fills that map from the cursor, so running
 * it before binding makes the checks match the scanned column.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;

import org.json.JSONException;

public class FolderCursorAdapter extends CursorAdapter {
	
	final AccountEditFragment owner;
	private LayoutInflater inflater;
		
	public FolderCursorAdapter(AccountEditFragment frag, Context context, Cursor c) {
		super(context, c, 0);
		this.owner = frag;
		inflater = LayoutInflater.from(context);
	}
	
	// Copies each folder's scanned flag from the cursor into the account's folder map
	final void loadScannedState() {
		Cursor cursor = getCursor();
		// Rewinds before the first row so every row is read, whatever position binding left; the
		// loop ends past the last row.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			String folderId = cursor.getString(cursor.getColumnIndex("_id"));
			int scanned = cursor.getInt(cursor.getColumnIndex("scanned"));
			try {
				owner.accountModel.folderScanStates.put(folderId, scanned);				
			}
			catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(LayoutIds.row_checkbox, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView)view.findViewById(ResourceIds.txt)).setText(
				cursor.getString(cursor.getColumnIndex("name")));
		int itemCount = getCount();
		int position = cursor.getPosition();
		RowViews.setListBackground(itemCount, position, view);
		String folderId = cursor.getString(cursor.getColumnIndex("_id"));
		// Folders missing from folderScanStates throw JSONException and stay unchecked at 0.
		int scanned = 0;
		try {
			scanned = owner.accountModel.folderScanStates.getInt(folderId);
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}
		((CompoundButton)view.findViewById(ResourceIds.chk)).setChecked(scanned == 1);
		// The tag carries the row position, and every bind resets the id to ResourceIds.folder,
		// replacing the inflated layout's id.
		view.setTag(Integer.valueOf(position));
		view.setId(ResourceIds.folder);
	}
}
