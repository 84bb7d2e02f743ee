/*
 * Shows each profile row of a cursor as one line of text taken from its "name" column.
 */
package com.pelnozo.ooolib.dialogs;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;

public class ProfileAdapter extends android.support.v4.widget.CursorAdapter {

    final ProfileDialog dialog;

    private LayoutInflater inflater;

    public ProfileAdapter(ProfileDialog parent, Context context, Cursor cursor) {
        super(context, cursor, 0);
        dialog = parent;
        // The inflater is taken once from the constructor's context and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(LayoutIds.row_text, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView txt = (TextView) view.findViewById(ResourceIds.txt_text);
        // The cursor must carry a "name" column, as ProfileDialog's projection does; CursorAdapter
        // also needs "_id".
        txt.setText(cursor.getString(cursor.getColumnIndex("name")));
        RowViews.setListBackground(getCount(), cursor.getPosition(), view);
    }
}
