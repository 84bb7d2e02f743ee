/*
 * Clears the static RepeatOptionsAdapter.animating flag when a legacy view animation ends, so rows
 * built after the slide do not animate again.
 */
package com.pelnozo.ooolib.fragment;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {

	final RepeatOptionsAdapter adapter;
	
	SlideAnimationListener(RepeatOptionsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
    	RepeatOptionsAdapter.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
