/*
 * Draws CheckIntervalDialog's interval labels, one text row each, with a minimum row height in
 * pixels scaled from 45 density-independent units. The background comes from RowViews, based on
 * position and count.
 */
package com.pelnozo.ooolib.dialogs;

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

class IntervalAdapter extends ArrayAdapter {

    final CheckIntervalDialog dialog;

    public IntervalAdapter( CheckIntervalDialog dialog, Context context, List objects ) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // default one.
        super( context, 0, objects );
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        if ( convertView == null ) {
            convertView = ( (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE) )
                            .inflate( LayoutIds.row_text, null );
        }

        // Done on every bind, because a reused view may have held a different position.
        RowViews.setListBackground( getCount(), position , convertView );

        TextView textView = (TextView) convertView.findViewById( ResourceIds.txt_text );
        textView.setText( (CharSequence) getItem( position ) );

        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 45 dp to pixels, rounding to nearest: at density 2.0 this gives 45*2+0.5=90.5,
        // truncated to 90; at 1.5 it gives 68.
        int pixels = (int) (45 * scale + 0.5f);

        convertView.setMinimumHeight( pixels );

        // Return the completed view to render on screen
        return convertView;
    }
}
