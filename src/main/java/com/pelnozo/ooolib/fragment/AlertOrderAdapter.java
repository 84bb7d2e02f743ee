/*
 * Renders each alert of the reorder screen as a row showing its name and display name, reading
 * items from the list that AlertOrderFragment copies out of the provider cursor. The drop and
 * remove listeners edit that list in place, so rows always follow the order the list holds at that
 * moment.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;

import java.util.List;

public class AlertOrderAdapter extends ArrayAdapter {
	final AlertOrderFragment fragment;

	public AlertOrderAdapter(AlertOrderFragment fragment, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on each call rather than reusing convertView, through the hosting
		// activity's inflater, so the fragment must be attached when rows are drawn.
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		convertView = inflater.inflate(LayoutIds.row_alert_order, parent, false);
		AlertOrderItem alertOrderItem = (AlertOrderItem) getItem(position);
		TextView txtName = (TextView) convertView.findViewById(ResourceIds.txt_name);
		txtName.setText(alertOrderItem.name);

		TextView txtSound = (TextView) convertView.findViewById(ResourceIds.txt_sound);
		txtSound.setText(alertOrderItem.displayName);

		// Passes the adapter's item count and this row's position so the background can be picked
		// for the row's place in the list.
		RowViews.setListBackground(getCount(), position, convertView);
		return convertView;
	}
}
