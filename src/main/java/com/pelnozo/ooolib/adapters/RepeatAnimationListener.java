/*
 * Clears RepeatAdapter's shared animate flag when a slide-in view animation ends, so rows built
 * later do not animate; the start and repeat callbacks do nothing.
 */
package com.pelnozo.ooolib.adapters;

import android.view.animation.Animation;

class RepeatAnimationListener implements Animation.AnimationListener {
	
	final RepeatAdapter owner;
	
	RepeatAnimationListener(RepeatAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		RepeatAdapter.bAnimate = false;
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
}
