/*
 * Property-animator counterpart for NotificationsAdapter: when a slide-in ends, it clears the
 * adapter's static bAnimate so later getView calls stop animating. The cancel, repeat and start
 * callbacks do nothing.
 */
package com.pelnozo.ooolib.adapters;

import android.animation.Animator;

class NotificationsAnimatorListener implements Animator.AnimatorListener {
	
	final NotificationsAdapter owner;
	
	NotificationsAnimatorListener(NotificationsAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		NotificationsAdapter.bAnimate = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

}
