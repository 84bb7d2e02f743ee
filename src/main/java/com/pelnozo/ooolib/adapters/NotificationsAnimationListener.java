/*
 * Clears NotificationsAdapter's shared animate flag when a slide-in view animation ends, so rows
 * built afterwards appear without animating; the start and repeat callbacks do nothing.
 */
package com.pelnozo.ooolib.adapters;

import android.view.animation.Animation;

class NotificationsAnimationListener implements Animation.AnimationListener {
	
	final NotificationsAdapter owner;
	
	NotificationsAnimationListener(NotificationsAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		NotificationsAdapter.bAnimate = false;
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
