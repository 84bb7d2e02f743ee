/*
 * Cursor adapter for the account list that shows each row's description in a checkable row. A row
 * is checked when its _id is in selectedIds. toggleSelection flips that membership and redraws,
 * and the action-mode callback reads and clears the same table.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.customviews.CheckedTextRow;

import java.util.Hashtable;

public class AccountListAdapter extends CursorAdapter {

	final AccountFragment fragment;
	/**
	 * Used as a set keyed by account _id; the value put in is always 1.
	 */
	public Hashtable<Integer, Integer> selectedIds = new Hashtable<Integer, Integer>();

	public AccountListAdapter(AccountFragment fragment, Context context,
			Cursor cursor) {
		super(context, cursor, 0);
		this.fragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(LayoutIds.row_text_checked, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView txt = (TextView) view.findViewById(ResourceIds.txt_text);
		txt.setText(cursor.getString(cursor.getColumnIndex("description")));
		// The helper gets the total count and this row's position, so the background depends on
		// where the row sits in the list.
		RowViews.setListBackground(getCount(), cursor.getPosition(), view);

		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		boolean isSelected = selectedIds.containsKey(id);
		((CheckedTextRow) view).setChecked(isSelected);
		// Refreshes drawable state so the checked state set just above shows at once.
		view.refreshDrawableState();
	}

	public void toggleSelection(int id) {
		if (!selectedIds.containsKey(id)) {
			selectedIds.put(id, Integer.valueOf(1));
		} else {
			selectedIds.remove(Integer.valueOf(id));
		}
		notifyDataSetChanged();
	}

}
