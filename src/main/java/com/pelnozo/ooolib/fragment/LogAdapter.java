/*
 * Renders log lines as rows for LogFragment's list. Each row either inflates a fresh log-text
 * layout or reuses a recycled one, shows at most five lines of its entry, and takes a background
 * from RowViews based on its position among all rows.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.RowViews;

import java.util.List;

class LogAdapter extends ArrayAdapter<String> {
	final LogFragment fragment;
	public LogAdapter(LogFragment fragment, Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the view for the row.
		View v = null;

		// A null convertView means there is no recycled row to reuse, so a new one is inflated
		// with attachToRoot false because the ListView attaches it itself.
		if (convertView == null) {
			Context context = getContext();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(LayoutIds.row_log_text, parent, false);
		} else {
			v = convertView;
		}

		// Get text view.
		TextView textView = (TextView) v.findViewById(ResourceIds.txt_text);

		// Set contents.
		String text = getItem(position);


		textView.setMaxLines(5);
		textView.setText(text);

		RowViews.setListBackground(getCount(), position, v);

		return v;
	}
}
