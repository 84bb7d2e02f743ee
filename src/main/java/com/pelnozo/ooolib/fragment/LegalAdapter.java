/*
 * Shows each string of the given array as a text row, all with the same middle-list background.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;

class LegalAdapter extends ArrayAdapter {

	private final Context context;
	final LegalFragment fragment;

	public LegalAdapter(LegalFragment fragment, Context context, String[] strings) {
		// Resource id 0 goes to the parent because getView below inflates row_text itself.
		super(context, 0, strings);
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assign the layout

		View rowView = convertView;
		// Reuses convertView when the list offers one and inflates only for new rows; each reused
		// row gets its text set again below, so no old text remains.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(LayoutIds.row_text, null);
		}
		// set the background resource
		rowView.setBackgroundResource(DrawableIds.selector_list_middle);

		// Set the text
		TextView txt_text = (TextView) rowView.findViewById(ResourceIds.txt_text);
		txt_text.setText((CharSequence) getItem(position));
		return rowView;
	}
}
