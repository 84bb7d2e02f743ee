/*
 * Clears the static RepeatOptionsAdapter.animating flag when a property animator ends. Because
 * Animator calls onAnimationEnd after a cancel, a cancelled slide also clears the flag.
 */
package com.pelnozo.ooolib.fragment;

import android.animation.Animator;

class SlideAnimatorListener implements Animator.AnimatorListener {

	final RepeatOptionsAdapter adapter;

	SlideAnimatorListener(RepeatOptionsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
    	RepeatOptionsAdapter.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
	
}
