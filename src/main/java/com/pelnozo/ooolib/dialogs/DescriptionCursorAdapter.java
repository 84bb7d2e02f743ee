/*
 * Builds the rows of a list of descriptions. Each row is inflated from a single-text layout and
 * filled from the cursor's "description" column. Its background is chosen from the row's position
 * among all rows.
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

public class DescriptionCursorAdapter extends android.support.v4.widget.CursorAdapter {

    final DescriptionListDialog dialog;

    public DescriptionCursorAdapter(DescriptionListDialog dialog, Context context, Cursor cursor) {
        // A flags value of 0 turns off both automatic requery and content observer registration,
        // so changes are only seen when a new cursor is swapped in.
        super(context, cursor, 0);
        this.dialog = dialog;
    }
    
    // Creates a new row view
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(LayoutIds.row_text, parent, false);
    }

    // Fills a row view with the description of the current cursor row
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndex returns -1 when the cursor has no "description" column.
        int nameCol = cursor.getColumnIndex("description");
        ((TextView)view.findViewById(ResourceIds.txt_text)).setText(cursor.getString(nameCol));
        // Rows are recycled, so the background is set again on every bind; otherwise a reused view
        // would keep the look of its old position.
        RowViews.setListBackground(getCount(), cursor.getPosition(), view);
    }
}
