/*
 * Clears the adapter's animating flag when a legacy view animation ends, so later getView calls
 * stop sliding rows in; it is the pre-Honeycomb counterpart of the animator listener.
 */
package com.pelnozo.ooolib.fragment;

import android.view.animation.Animation;

class AnimationResetListener implements Animation.AnimationListener {
	final AnimatedListAdapter adapter;

	AnimationResetListener(AnimatedListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.adapter.animating = false;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// By default, do nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// By default, do nothing
	}
}
