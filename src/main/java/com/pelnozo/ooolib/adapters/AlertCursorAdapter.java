/*
 * Binds alert rows from a cursor that must provide _id, name, subject, soundType and
 * overrideSilent columns, and tracks a multi-selection by row id. toggleSelection flips an id in
 * selectedIds and forces a rebind. bindView then reads that set to check or uncheck each AlertRow,
 * and picks an icon and a grouped background for each row.
 */
package com.pelnozo.ooolib.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.customviews.AlertRow;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.Hashtable;

public class AlertCursorAdapter extends CursorAdapter {

	private LayoutInflater inflater;

	/**
	 * Keys are boxed Integer row ids and the value is only a marker; membership alone decides
	 * selection.
	 */
	public Hashtable selectedIds = new Hashtable();
	
	public AlertCursorAdapter(Context context, Cursor c) {
		// Flags of 0 turn off both auto-requery and content-observer registration, so the owner
		// must change or swap the cursor itself.
		super(context, c, 0);
		inflater = LayoutInflater.from(context);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing the parent with attachToRoot false applies the layout's XML layout params
		// without adding the row to the list yet.
		return inflater.inflate(LayoutIds.row_alert_layout, parent, false);
	}

	/**
	 * Two calls with the same id restore the original selection; notifyDataSetChanged rebinds the
	 * visible rows so their checked state follows.
	 */
	public void toggleSelection(int id) {
		if (!selectedIds.containsKey(id)) {
			selectedIds.put(id,  1);
		} else {
			selectedIds.remove(id);
		}

		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		int soundType = cursor.getInt(cursor.getColumnIndex("soundType"));
		ImageView imgIcon = (ImageView) view.findViewById(ResourceIds.img_icon);
		
		// Unsupported sound types get the alert icon, or its override variant when overrideSilent
		// is non-zero; every supported type gets the silent icon.
		if (!ProviderUris.isSupportedType(soundType)) {
			if (cursor.getInt(cursor.getColumnIndex("overrideSilent")) == 0) {
				imgIcon.setImageResource(DrawableIds.ic_list_alert);
			} else {
				imgIcon.setImageResource(DrawableIds.ic_list_alert_override);
			}
			
		} else {
			imgIcon.setImageResource(DrawableIds.ic_list_silent);
		}
		
		String name = cursor.getString(cursor.getColumnIndex("name"));
		TextView txtText = (TextView) view.findViewById(ResourceIds.txt_profile);
		txtText.setText(name);
		
		String subject = cursor.getString(cursor.getColumnIndex("subject"));
		txtText = (TextView) view.findViewById(ResourceIds.txt_sound);
		txtText.setText(subject);
		RowViews.setListBackground(getCount(), cursor.getPosition(), view);
		
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		boolean bSelected = selectedIds.containsKey(id);
		
		// The row layout root must be an AlertRow or this cast throws; refreshDrawableState then
		// redraws its state-dependent drawables for the new checked value.
		AlertRow alertRow = (AlertRow) view;
		alertRow.setChecked(bSelected);
		view.refreshDrawableState();
	
	}
}
