/*
 * Supplies the two repeat option rows, count and interval, to a list. showOptions adds or removes
 * the backing items, and getView builds each row afresh from the stored count and interval,
 * choosing content only by position. The static animating flag is set by showOptions and cleared
 * by SlideAnimatorListener or SlideAnimationListener when a slide ends. Rows built while it is
 * true slide in from the right.
 */
package com.pelnozo.ooolib.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.pelnozo.ooolib.AnimRes;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.IntervalLabels;
import com.pelnozo.ooolib.provider.RepeatCountLabels;

import java.util.List;

/**
 * Simple adapter class that adds the options for repeated alerts to
 * a list
 */
class RepeatOptionsAdapter extends ArrayAdapter {

	// Let slide animations run once
	static boolean animating;
	private int repeatCount;
	private int repeatInterval;
	private Context context;
	
	/**
	 * The items list only sets how many rows exist; the values in it are never read when building
	 * views.
	 */
	public RepeatOptionsAdapter(Context context, List items, int repeatCount, int repeatInterval) {
		super(context, 0, items);
		this.repeatCount = repeatCount;
		this.repeatInterval = repeatInterval;
		this.context = context;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, which rebuilds the count row with
	 * the new label.
	 */
	void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
		this.notifyDataSetChanged();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void slideIn(ViewGroup view) {
        // Honeycomb and up, use property animation
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationX", new float[]{600f, 0f});
        // The listener clears the shared animating flag at the end, so rows rebuilt later appear
        // without sliding. The slide runs from 600 pixels right of its place back to 0 over 250
        // ms.
        slideIn.addListener(new SlideAnimatorListener(this));
        slideIn.setDuration(250);
        slideIn.start();
	}
	
	void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
		this.notifyDataSetChanged();
	}
	
	private void slideInLegacy(ViewGroup view) {
        Animation slideIn = AnimationUtils.loadAnimation(view.getContext(), 
        		AnimRes.right_left);
        slideIn.setAnimationListener(new SlideAnimationListener(this));
        // The duration is set here, so it overrides any duration the loaded right_left resource
        // defines.
        slideIn.setDuration(250);
        view.startAnimation(slideIn);
	}
	
	// Make the views for the rows
    private View createRepeatCountView(int repeatCount) {
        // Each call inflates a new row and ignores any recycled view, so the label always reflects
        // the current repeatCount.
        View view = RowViews.createTextPreviewRowSimple(context, 
        		StringResources.repeat_count, 
        		RepeatCountLabels.getRepeatCountLabel(context, repeatCount));
        view.setId(ResourceIds.repeat_count);
        view.setBackgroundResource(DrawableIds.selector_list_middle);
        return view;
    }
    
    private View createRepeatIntervalView(int repeatInterval) {
        View view = RowViews.createTextPreviewRowSimple(context, 
        		StringResources.repeat_interval, 
        		IntervalLabels.getIntervalLabel(context, repeatInterval));
        view.setId(ResourceIds.repeat_interval);
        view.setBackgroundResource(DrawableIds.selector_list_bottom);
        return view;
    }
		
	/**
	 * Shows or hides the repeat options.
	 * @param show Whether to show options or not.
	 * @param animate Whether the change should be animated.
	 */
	public void showOptions(boolean show, boolean animate) {
		// The flag is static, so it applies to every RepeatOptionsAdapter. It stays true until the
		// first slide finishes.
		RepeatOptionsAdapter.animating = animate;
		if(show) {
			// Two items give positions 0 and 1. The values added do not matter, because getView
			// chooses the row by position.
			add(0);
			add(1);
		}
		else {
			this.clear();
		}

	}
	
	/**
	 * Creates the views to be shown in the list
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		// Position 0 is repeat count, position 1 is repeat interval
		if(position == 0) {
			row = createRepeatCountView(this.repeatCount);
		}
		else {
			// Any position other than 0 shows the interval row.
			row = createRepeatIntervalView(this.repeatInterval);
		}
		
        // A rebuild caused by setRepeatCount or setRepeatInterval while a slide is still running
        // starts the slide again on the new row.
        if(animating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.slideIn((ViewGroup)row);
            }
            else {
                this.slideInLegacy((ViewGroup)row);
            }
        }
		return row;
	}
}
