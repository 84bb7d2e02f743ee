/*
 * A LinearLayout that keeps its own checked flag and exposes it as the checked drawable state, so
 * state-aware backgrounds or selectors on the row can react when it is checked.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableRow extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
    private boolean checked;

    public CheckableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }
    
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // refreshDrawableState has the view call onCreateDrawableState again, so the new flag
        // shows at once.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        checked = !checked;
        refreshDrawableState();
    }
}
