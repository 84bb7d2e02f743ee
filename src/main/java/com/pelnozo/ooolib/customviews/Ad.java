/*
 * Inflates the ad layout into this LinearLayout and sends clicks anywhere on the view to an
 * AdClickListener built from this view and its context.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelnozo.ooolib.LayoutIds;

public class Ad extends LinearLayout {

    public Ad(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = 
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        // Passing this as root attaches the inflated views as direct children.
        layoutInflater.inflate(LayoutIds.ad, this);
        setOnClickListener(new AdClickListener(this, context));
    }

}
