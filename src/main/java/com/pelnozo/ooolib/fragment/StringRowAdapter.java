/*
 * Array adapter that shows each string in a plain text row, reusing the recycled view when one is
 * passed in. Each row gets a background chosen from its position and the item count. Its position
 * is stored as the view's tag so it can be read back from the view.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.ResourceIds;

class StringRowAdapter extends ArrayAdapter<String> {

	final AccountTypeFragment fragment;

	public StringRowAdapter(AccountTypeFragment fragment, Context context, String[] values) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// adapter's default.
		super(context, 0, values);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(LayoutIds.row_text, null);
		}

		RowViews.setListBackground(getCount(), position, view);

		TextView txt_text = (TextView) view.findViewById(ResourceIds.txt_text);
		txt_text.setText(getItem(position));

		view.setTag(Integer.valueOf(position));
		return view;
	}

}
