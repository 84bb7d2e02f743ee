/*
 * A checkable row that fills itself with the row_text2 layout, inflated as direct children, and so
 * carries CheckableRow's checked drawable state around that content.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pelnozo.ooolib.LayoutIds;

public class CheckedTextRow2 extends CheckableRow {

    public CheckedTextRow2(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = 
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        layoutInflater.inflate(LayoutIds.row_text2, this);
    }

}
