/*
 * Listens to the property animator used on Honeycomb and later and clears the adapter's animating
 * flag when the slide ends. Cancelling an Animator also fires onAnimationEnd, so the flag is reset
 * in that case too.
 */
package com.pelnozo.ooolib.fragment;

import android.animation.Animator;

class RowAnimatorListener implements Animator.AnimatorListener {

	final AnimatedRowAdapter adapter;
	
	RowAnimatorListener(AnimatedRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// NOOP
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		adapter.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		// NOOP
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// NOOP
	}		
}
