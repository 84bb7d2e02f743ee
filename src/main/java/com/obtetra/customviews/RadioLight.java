/*
 * A centred row of dot images marking one selected position: addDot appends dots and setSelected
 * moves the lit dot. The first dot is created lit, matching selected starting at 0.
 */
package com.obtetra.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnozo.ooolib.DrawableIds;
import com.obtetra.utils.DensityUtils;

import junit.framework.Assert;

public class RadioLight extends LinearLayout {

    private int selected = 0;

    public RadioLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void addDot() {
        ImageView dot = new ImageView(getContext());

        int count = getChildCount();
        // A lone dot stays invisible; adding the second makes the first visible, so the row only
        // shows once there are two positions.
        if (count == 0) {
            dot.setImageResource(DrawableIds.radio_light_on);
            dot.setVisibility(View.INVISIBLE);
        } else if (count == 1) {
            ImageView initial = (ImageView) getChildAt(0);
            initial.setVisibility(View.VISIBLE);

            dot.setImageResource(DrawableIds.radio_light_off);
        } else {
            dot.setImageResource(DrawableIds.radio_light_off);
        }

        // Each dot gets a 10 dp left gap, converted to pixels for the screen density.
        dot.setPadding(DensityUtils.dpToPx(getContext(), 10.0F), 0, 0, 0);
        addView(dot);
    }

    public void setSelected(int selected) {
        // The index must name an existing dot; the previous dot is switched off before the new one
        // lights.
        Assert.assertTrue(selected < getChildCount());

        ImageView oldDot = (ImageView) getChildAt(this.selected);
        ImageView newDot = (ImageView) getChildAt(selected);

        oldDot.setImageResource(DrawableIds.radio_light_off);
        newDot.setImageResource(DrawableIds.radio_light_on);

        this.selected = selected;
    }

}
