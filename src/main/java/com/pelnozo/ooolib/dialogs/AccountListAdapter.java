/*
 * Shows a list of Account objects as text rows, one per account, with each account's name as the
 * row text. getView reuses the recycled row when one is given and inflates the row layout
 * otherwise, then fills it.
 */
package com.pelnozo.ooolib.dialogs;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;

import java.util.List;

public class AccountListAdapter extends ArrayAdapter<Account> {
	final GoogleAccountDialog dialog;

	public AccountListAdapter(GoogleAccountDialog dialog, Context context, List<Account> accounts) {
		super(context, LayoutIds.row_text, accounts);
		this.dialog = dialog;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A null convertView means no row is free for reuse; inflating with a null parent means
		// the layout's root params are not applied from a parent.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(LayoutIds.row_text, null);
		}

		// Set on every call, for new and recycled rows alike, so every row ends up with the same
		// background.
		v.setBackgroundResource(DrawableIds.selector_list_middle);

		Account a = getItem(position);
		TextView txt = (TextView) v.findViewById(ResourceIds.txt_text);
		txt.setText(a.name);

		return v;
	}

}
