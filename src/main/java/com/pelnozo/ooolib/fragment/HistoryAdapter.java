/*
 * Binds history rows from the cursor that HistoryFragment's loader supplies through swapCursor,
 * showing profile, sender, subject and a relative date per entry. It also holds the
 * multi-selection: selectedItems maps a row's _id to a marker, filled by
 * HistoryItemLongClickListener and cleared by HistoryActionModeCallback, and bindView checks each
 * row against it.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.customviews.HistoryRow;

import java.util.Date;
import java.util.Hashtable;

import org.ocpsoft.pretty.time.PrettyTime;

public class HistoryAdapter extends android.support.v4.widget.CursorAdapter {

	/**
	 * Keys are Integer row ids; only their presence is checked, not the stored value.
	 */
	public Hashtable selectedItems = new Hashtable();
	PrettyTime prettyTime = new PrettyTime();
	final HistoryFragment fragment;

	public HistoryAdapter(HistoryFragment fragment, Context context, Cursor c) {
		// Starts with no cursor; rows appear only once the fragment calls swapCursor.
		super(context, c, 0);
		this.fragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cur, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return li.inflate(LayoutIds.row_history_layout, parent, false);

	}

	@Override
	public void bindView(View row, Context ctxt, Cursor c) {

		int id = c.getInt(c.getColumnIndex("_id"));
		// The row id in the tag lets the long-click listener select by id rather than by list
		// position, which the header view shifts.
		row.setTag(Integer.valueOf(id));

		// set the type icon
		ImageView img = (ImageView) row.findViewById(ResourceIds.img_icon);
		int type = c.getInt(c.getColumnIndex("type"));
		int overrodeSilent = c.getInt(c.getColumnIndex("overrode_silent"));
		img.setImageResource(DrawableIds.envelope);

		TextView profileTxv = (TextView) row.findViewById(ResourceIds.txt_profile);
		profileTxv.setText(c.getString(c.getColumnIndex("profile")));

		TextView dateTxv = (TextView) row.findViewById(ResourceIds.txt_date);
		long epochMillis = c.getLong(c.getColumnIndex("date"));
		Date date = new Date(epochMillis);
		// The date column holds epoch milliseconds, shown as relative text by PrettyTime.
		dateTxv.setText(prettyTime.format(date));

		TextView senderTxv = (TextView) row.findViewById(ResourceIds.txt_sender);
		String sender = c.getString(c.getColumnIndex("sender"));

		senderTxv.setText(sender);

		TextView subjectTxv = (TextView) row.findViewById(ResourceIds.txt_subject);
		String subject = c.getString(c.getColumnIndex("subject"));
		subjectTxv.setText(subject);
		boolean selected = false;
		// id is boxed to Integer here, matching the keys the long-click listener stores.
		if (selectedItems.containsKey(id)) {
			selected = true;
		}
		((HistoryRow) row).setChecked(selected);

		row.refreshDrawableState();

		int listMax = getCount();
		// getCount counts cursor rows only; the list's header and footer views are not included.
		RowViews.setListBackground(listMax, c.getPosition(), row);

	}

}
