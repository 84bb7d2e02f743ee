/*
 * Adapter whose content is only a count of placeholder entries: setItems fills or empties it and
 * sets the animating flag, and getView slides each recycled row in from the right while that flag
 * is set. The two reset listeners clear the flag when an animation ends, so only rows bound before
 * the first slide finishes are animated.
 */
package com.pelnozo.ooolib.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.pelnozo.ooolib.AnimRes;

import java.util.List;

/**
 * A list adapter that fills with a known count of dummy items and, while
 * animating, slides the row views in from the right.
 *
 */
public abstract class AnimatedListAdapter extends ArrayAdapter {

	final AccountEditFragment fragment;
	private final int itemCount;

	public AnimatedListAdapter(AccountEditFragment fragment, Context context, List items,
			int itemCount) {
		super(context, 0, items);
		this.fragment = fragment;
		this.itemCount = itemCount;
	}

	private void animateSlideIn(ViewGroup vg) {
		// Moves the row from 600 pixels right of its place back to 0 over 250 ms; this needs the
		// property animation API, hence the version check in getView.
		ObjectAnimator anim = ObjectAnimator.ofFloat(vg, "translationX",
				new float[] { 600, 0 });
		anim.addListener(new AnimatorResetListener(this));
		anim.setDuration(250);
		anim.start();
	}

	private void animateSlideInLegacy(ViewGroup vg) {
		Animation anim;

		anim = AnimationUtils.loadAnimation(vg.getContext(),
				AnimRes.right_left);
		anim.setAnimationListener(new AnimationResetListener(this));
		// Replaces whatever duration the loaded resource declares, so both paths take 250 ms.
		anim.setDuration(250);
		vg.startAnimation(anim);
	}

	boolean animating;

	public void setItems(boolean visible, boolean animate) {
		this.animating = animate;
		if (visible) {
			this.clear();
			for (int i = 0; i < this.itemCount; ++i) {
				add(1);
			}
		}
		else {
			this.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.animating) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				animateSlideIn((ViewGroup) convertView);
			}
			else {
				animateSlideInLegacy((ViewGroup) convertView);
			}
		}
		return convertView;
	}
}
