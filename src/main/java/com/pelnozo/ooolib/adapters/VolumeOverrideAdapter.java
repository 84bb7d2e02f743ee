/*
 * Shows at most one row with the override-volume label and the current volume text.
 * setAllOverrideVolume adds or clears a single placeholder item to show or hide the row, and
 * setOverrideVolume stores the text and redraws. While the static bAnimate flag is set, the row
 * slides in from the right until one of the listener classes clears it.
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

public class VolumeOverrideAdapter extends ArrayAdapter {

	private Context context;
	/**
	 * Shown exactly as given in the row's preview; it stays null until setOverrideVolume is
	 * called.
	 */
	private String overrideVolume;

	/**
	 * Static and shared by all instances; set by setAllOverrideVolume and cleared when a slide-in
	 * ends.
	 */
	static boolean bAnimate;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateTranslationX(final ViewGroup layout) {
		// Moves the row from 600 pixels to the right back to 0 over 250 ms.
		Animator anim = ObjectAnimator.ofFloat(layout, "translationX", 600, 0);
		anim.addListener(new VolumeAnimatorListener(this));
		anim.setDuration(250);
		anim.start();
	}
	
	/**
	 * The row has no hint line and always gets the bottom background.
	 */
	private View createOverrideVolumeRow(String overrideVolume) {
		View view = RowViews.createTextPreviewRowSimple(context, StringResources.override_volume, overrideVolume);
		view.setId(ResourceIds.override_volume);
		view.setBackgroundResource(DrawableIds.selector_list_bottom);
		return view;
	}
	
	private void animateRightLeft(final ViewGroup layout) {
		Animation anim = AnimationUtils.loadAnimation(layout.getContext(), AnimRes.right_left);
		anim.setAnimationListener(new VolumeAnimationListener(this));
		anim.setDuration(250);
		layout.startAnimation(anim);
	}

	protected VolumeOverrideAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}
	
	public void setOverrideVolume(String volume) {
		overrideVolume = volume;
		notifyDataSetChanged();
	}
	
	/**
	 * true adds item 0 so the list has exactly one row; false empties it. With ArrayAdapter's
	 * default notify-on-change, both refresh the list.
	 */
	public void setAllOverrideVolume(boolean bAllVolume, boolean bAnimate) {
		VolumeOverrideAdapter.bAnimate = bAnimate;
		
		if (bAllVolume) {
			add(0);
		} else {
			clear();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Position and convertView are ignored, so every call builds the same single row from the
		// current text.
		View view = createOverrideVolumeRow(overrideVolume);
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
