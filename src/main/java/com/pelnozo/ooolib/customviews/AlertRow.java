/*
 * A checkable row whose content comes from the row_alert layout, inflated as direct children once
 * the CheckableRow constructor has run.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnozo.ooolib.LayoutIds;

public class AlertRow extends CheckableRow {

    public AlertRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = 
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        layoutInflater.inflate(LayoutIds.row_alert, this);
   }
}
