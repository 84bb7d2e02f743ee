/*
 * Shows a single time-and-days summary row that can slide in when it appears. setRowShown adds or
 * removes the one list item and sets the shared animating flag. getView builds the row from
 * preferences and the fragment's summary text. While animating is true, it starts a 250 ms slide
 * from the right. The two listener classes reset the flag when the slide ends, so rows rebuilt
 * later appear without motion.
 */
package com.pelnozo.ooolib.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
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
import com.pelnozo.ooolib.provider.DayFlags;

import java.util.List;

class AnimatedRowAdapter extends ArrayAdapter {

	/**
	 * Supplies the activity, the preferences and the summary text used to build the row.
	 */
	final AutoResponseSettingsFragment fragment;
			
	public AnimatedRowAdapter(AutoResponseSettingsFragment fragment, Context context, List items) {
		super(context, 0, items);
		this.fragment = fragment;
	}

	/**
	 * Set by setRowShown and cleared by RowAnimatorListener or RowAnimationListener at animation
	 * end; while true, every getView call starts a new slide.
	 */
	boolean animating;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void slideInFromRight(ViewGroup row) {
		// Moves the row from 600 pixels right of its place back to 0, so the row slides leftward
		// into view.
		ObjectAnimator animator = ObjectAnimator.ofFloat(row, "translationX", 600, 0);
		animator.addListener(new RowAnimatorListener(this));
		animator.setDuration(250);
		animator.start();
	}

	private void slideInLegacy(ViewGroup row) {
		Animation animation;
		// Used below Honeycomb, where property animators from android.animation are not available.
		animation = AnimationUtils.loadAnimation(row.getContext(), AnimRes.right_left);
		animation.setAnimationListener(new RowAnimationListener(this));
		animation.setDuration(250);
		row.startAnimation(animation);
	}
	
	/**
	 * A true call appends the row only while none is shown, so two calls in a row give one row. A
	 * false call removes all rows.
	 */
	public void setRowShown(boolean newValue, boolean useAnimation) {
		// Set before notifyDataSetChanged so the getView calls it triggers already see the flag.
		animating = useAnimation;
		if (newValue) {
			if (getCount() == 0) {
				// getView never reads the item, so only the count of zero or one matters here.
				add(1);
			}
		} else {
			clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.i(AutoResponseSettingsFragment.TAG, "count = " + getCount());

		int titleId = StringResources.hint_time;
		// The day mask defaults to every day when no value has been saved.
		int currentDays = AutoResponseSettingsFragment.prefs.getInt("do_not_disturb_days", DayFlags.ALL_DAYS);
		String preview = DayFlags.describeDays(getContext(), currentDays);
		boolean showHints = fragment.prefs.getBoolean("second_line_hints", false);
		View row = RowViews.createTextPreview2Row(fragment.getActivity(), StringResources.time, preview,
				fragment.doNotDisturbSummary(), titleId);
		View secondary = row.findViewById(ResourceIds.txt_secondary);
		// The second line is hidden with GONE, not INVISIBLE, so it takes no space when hints are
		// off.
		secondary.setVisibility(showHints ? View.VISIBLE : View.GONE);
		row.setBackgroundResource(DrawableIds.selector_list_bottom);
		row.setId(ResourceIds.time);

		if (animating) {
			// Picks the animation kind by API level to match the two helpers above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				slideInFromRight((ViewGroup) row);
			} else {
				slideInLegacy((ViewGroup)row);
			}
		}
		return row;
	}
}
