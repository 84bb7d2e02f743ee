/*
 * Clears VolumeOverrideAdapter's shared animate flag when the row's slide-in view animation ends,
 * so later rebuilds show the row without animating; the other callbacks do nothing.
 */
package com.pelnozo.ooolib.adapters;

import android.view.animation.Animation;

class VolumeAnimationListener implements Animation.AnimationListener {
	
	final VolumeOverrideAdapter owner;
	
	VolumeAnimationListener(VolumeOverrideAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		VolumeOverrideAdapter.bAnimate = false;
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
}
