/*
 * Binds folder cursor rows to checkbox rows and checks only the row whose _id equals the dialog's
 * primaryFolderId. newView only inflates the row layout and bindView fills it, so a recycled row
 * is refilled on every bind.
 */
package com.pelnozo.ooolib.dialogs;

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

public class FolderCursorAdapter extends CursorAdapter {
	final FolderDialog fragment;

	public FolderCursorAdapter(FolderDialog dialog, Context context, Cursor c) {
		super(context, c, 0);
		this.fragment = dialog;
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		int folderId = c.getInt(c.getColumnIndex("_id"));

		CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
		// Read at each bind, so with primaryFolderId 5 only the row with _id 5 is checked. Setting
		// the state explicitly also clears a check left on a recycled row.
		cb.setChecked(folderId == fragment.primaryFolderId);

		TextView txt = (TextView) view.findViewById(ResourceIds.txt);
		txt.setText(c.getString(c.getColumnIndex("name")));
		// Passes the total row count and this row's position, so the background can depend on
		// where the row sits in the list.
		RowViews.setListBackground(getCount(), c.getPosition(), view);
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup p) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(LayoutIds.row_checkbox_normal, p, false);
	}

}
