/*
 * A checkable row that fills itself with the row_text_secondary layout, inflated as direct
 * children, and so carries CheckableRow's checked drawable state around that content.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnozo.ooolib.LayoutIds;

public class CheckedSecondaryTextRow extends CheckableRow {

    public CheckedSecondaryTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = 
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        layoutInflater.inflate(LayoutIds.row_text_secondary, this);
    }

}
