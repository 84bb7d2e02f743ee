/*
 * Binds popup rows from a cursor to a layout with a radio button and a description. A row is
 * checked when its _ID equals the active_popup_id preference. One shared click listener reads the
 * row id from the button's tag and saves it as the new active popup. selectedIds holds the row ids
 * that the action mode deletes.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.DrawableRes;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;

import java.util.Hashtable;

public class PopupCursorAdapter extends CursorAdapter {

	final PopupListFragment fragment;
  /**
   * Keyed by popup row id. PopupActionModeCallback iterates these keys when deleting and clears
   * them when the action mode ends.
   */
  public Hashtable<Integer, Object> selectedIds = new Hashtable<Integer, Object>();
  /**
   * A single listener serves every row; the button's tag tells it which row was clicked.
   */
  PopupRadioClickListener clickListener = new PopupRadioClickListener(this);
  
	public PopupCursorAdapter(PopupListFragment fragment, Context context, Cursor cursor) {
		super(context, cursor, 0);
		this.fragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(LayoutIds.row_radio_text_preview_layout, parent, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
		// With no saved preference the default is 1, so the row whose _ID is 1 shows as checked.
		boolean active = (fragment.preferences.getInt("active_popup_id", 1) == id);
		RadioButton rb = (RadioButton) view.findViewById(ResourceIds.rbn);
		rb.setChecked(active);
		// Boxed Integer read back and cast by PopupRadioClickListener.
		rb.setTag(Integer.valueOf(id));
		rb.setOnClickListener(clickListener);
		rb.setButtonDrawable(DrawableIds.radio_light);
		rb.setTextColor(fragment.getResources().getColor(DrawableRes.txt_primary_list_row));
		TextView tv = (TextView) view.findViewById(ResourceIds.txt_text);
		tv.setText(cursor.getString(cursor.getColumnIndex("desc")));

		// The total count and this row's cursor position are passed to setListBackground so the
		// background can depend on where the row sits in the list.
		int count = getCount();
		int position = cursor.getPosition();

		RowViews.setListBackground(count, position, view);
	}
}
