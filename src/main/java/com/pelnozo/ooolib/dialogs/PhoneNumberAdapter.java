/*
 * Binds each row of a contacts phone cursor to a one-line text row. newView inflates the row
 * layout, and bindView fills its text from the row's NUMBER column.
 */
package com.pelnozo.ooolib.dialogs;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;

public class PhoneNumberAdapter extends android.support.v4.widget.CursorAdapter {

    final PhoneNumberDialog dialog;

    public PhoneNumberAdapter(PhoneNumberDialog dialog, Context context, Cursor cursor) {
        // Flag 0 turns off both auto-requery and content observation. The cursor may start as null
        // and arrive later through swapCursor.
        super(context, cursor, 0);
        this.dialog = dialog;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.row_text, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView txt = (TextView) view.findViewById(ResourceIds.txt_text);
        String phone = cursor.getString(cursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        txt.setText(phone);
        // Passes the total row count and this row's zero-based position, for example 3 and 0 for
        // the first of three rows.
        RowViews.setListBackground(getCount(), cursor.getPosition(), view);
    }
}
