/*
 * Property-animator listener for VolumeOverrideAdapter: when the row's slide-in finishes, it
 * clears the static bAnimate so later getView calls build the row without animating. The cancel,
 * repeat and start callbacks do nothing.
 */
package com.pelnozo.ooolib.adapters;

import android.animation.Animator;

class VolumeAnimatorListener implements Animator.AnimatorListener {
	
	final VolumeOverrideAdapter owner;
	
	VolumeAnimatorListener(VolumeOverrideAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		VolumeOverrideAdapter.bAnimate = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

}
