/*
 * Shows a repeat-count row and a repeat-interval row, each with a label for the current value and
 * a hint line. The row count comes from the list items, which setAllRepeat fills with two
 * placeholders or clears. getView maps position 0 to the count row and every other position to the
 * interval row. The setters store a value and call notifyDataSetChanged so the rows are rebuilt
 * with new labels, and while the static bAnimate flag is set, new rows slide in until a listener
 * clears it.
 */
package com.pelnozo.ooolib.adapters;

import android.animation.Animator;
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

public class RepeatAdapter extends ArrayAdapter {

	private Context context;
	private int repeatInterval;
	private int repeatCount;

	/**
	 * Shared by all RepeatAdapter instances; setAllRepeat sets it, and RepeatAnimatorListener or
	 * RepeatAnimationListener clears it when a slide finishes.
	 */
	static boolean bAnimate;
	
	/**
	 * objects gives the initial items and so the initial row count; repeatCount and repeatInterval
	 * are the values whose labels the rows show.
	 */
	public RepeatAdapter(Context context, List objects, int repeatCount, int repeatInterval) {
		super(context, 0, objects);
		this.repeatCount = repeatCount;
		this.repeatInterval = repeatInterval;
		this.context = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateTranslationX(final ViewGroup layout) {
		// Moves the row from 600 pixels to the right back to 0 over 250 ms on Honeycomb and later.
		Animator anim = ObjectAnimator.ofFloat(layout, "translationX", 600, 0);
		anim.addListener(new RepeatAnimatorListener(this));
		anim.setDuration(250);
		anim.start();
	}
	
	private void animateRightLeft(final ViewGroup layout) {
		Animation anim = AnimationUtils.loadAnimation(layout.getContext(), AnimRes.right_left);
		anim.setAnimationListener(new RepeatAnimationListener(this));
		anim.setDuration(250);
		layout.startAnimation(anim);
	}

	/**
	 * The count's label comes from RepeatCountLabels, and the hint string fills the secondary line.
	 */
	private View createRepeatCountRow(int repeatCount) {
		View repeatView = RowViews.createTextPreviewRow(context, StringResources.repeat_count,
				RepeatCountLabels.getRepeatCountLabel(context, repeatCount),
				StringResources.hint_repeat_count);
		repeatView.setId(ResourceIds.repeat_count);
		repeatView.setBackgroundResource(DrawableIds.selector_list_middle);
		return repeatView;
	}

	/**
	 * The interval row takes the bottom background, as the second of the two rows after the
	 * middle-styled count row.
	 */
	private View createRepeatIntervalRow(int repeatInterval) {
		View repeatView = RowViews.createTextPreviewRow(context,
				StringResources.repeat_interval,
				IntervalLabels.getIntervalLabel(context, repeatInterval),
				StringResources.hint_repeat_interval);
		repeatView.setId(ResourceIds.repeat_interval);
		repeatView.setBackgroundResource(DrawableIds.selector_list_bottom);
		return repeatView;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
		notifyDataSetChanged();
	}

	/**
	 * true appends items 0 and 1, whose values are never read; only the resulting count matters.
	 * With ArrayAdapter's default notify-on-change, add and clear refresh the list.
	 */
	public void setAllRepeat(boolean bAllRepeat, boolean bAnimate) {
		RepeatAdapter.bAnimate = bAnimate;
		
		if (bAllRepeat) {
			add(0);
			add(1);
		} else {
			clear();
		}
	}

	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		// Every position other than 0 becomes the interval row; convertView is ignored, so each
		// call builds a fresh view.
		if (position == 0) {
			view = createRepeatCountRow(repeatCount);
		} else {
			view = createRepeatIntervalRow(repeatInterval);
		}
		
		// The row roots must be ViewGroups for these casts to succeed.
		if (bAnimate) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				animateTranslationX((ViewGroup) view);
				
			} else {
				animateRightLeft((ViewGroup) view);

			}
		}
		
		return view;
	}
	
}
