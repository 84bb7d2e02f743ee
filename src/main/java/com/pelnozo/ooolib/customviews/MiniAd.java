/*
 * Inflates the mini_ad layout into this LinearLayout and sends clicks anywhere on the view to a
 * MiniAdClickListener built from this view and its context.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelnozo.ooolib.LayoutIds;

public class MiniAd extends LinearLayout {

    public MiniAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = 
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        // Passing this as root attaches the inflated views as direct children.
        layoutInflater.inflate(LayoutIds.mini_ad, this);
        setOnClickListener(new MiniAdClickListener(this, context));
    }

}
