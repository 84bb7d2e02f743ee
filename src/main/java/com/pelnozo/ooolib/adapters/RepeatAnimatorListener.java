/*
 * Property-animator listener for RepeatAdapter: when a slide-in ends, it clears the static
 * bAnimate so further getView calls skip the animation. The cancel, repeat and start callbacks do
 * nothing.
 */
package com.pelnozo.ooolib.adapters;

import android.animation.Animator;

class RepeatAnimatorListener implements Animator.AnimatorListener {
	
	final RepeatAdapter owner;
	
	RepeatAnimatorListener(RepeatAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		RepeatAdapter.bAnimate = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

}
