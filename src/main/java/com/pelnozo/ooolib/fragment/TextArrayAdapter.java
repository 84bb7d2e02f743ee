/*
 * Shows an array of strings as text rows, reusing a recycled row view when the list offers one and
 * inflating row_text otherwise.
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

class TextArrayAdapter extends ArrayAdapter {

	private Context context;
	final VideoFragment fragment;

	public TextArrayAdapter(final VideoFragment fragment, Context context, String[] items) {
		super(context, 0, items);

		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View rowView;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(LayoutIds.row_text, null);
		}
		else {
			rowView = convertView;
		}

		// Items come from the String array given to the constructor, so the CharSequence cast
		// holds.
		CharSequence item = (CharSequence) getItem(position);
		TextView textView = (TextView) rowView
				.findViewById(ResourceIds.txt_text);
		textView.setText(item);
		// The background depends on the item count and this row's position, so it is reapplied on
		// every bind as recycled rows change place.
		RowViews.setListBackground(getCount(), position, rowView);
		return rowView;
	}
}
