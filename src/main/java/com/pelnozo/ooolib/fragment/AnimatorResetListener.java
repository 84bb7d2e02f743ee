package com.pelnozo.ooolib.fragment;

import android.animation.Animator;

class AnimatorResetListener implements Animator.AnimatorListener {
	final AnimatedListAdapter adapter;

	AnimatorResetListener(AnimatedListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// ObjectAnimator also calls onAnimationEnd after a cancel, so a cancelled slide clears the
		// flag too.
		this.adapter.animating = false;

	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// By default, do nothing
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		// By default, do nothing
	}
	@Override
	public void onAnimationStart(Animator animation) {
		// By default, do nothing
	}
}
