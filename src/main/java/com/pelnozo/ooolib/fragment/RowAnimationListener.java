/*
 * Listens to the pre-Honeycomb view animation and clears the adapter's animating flag when the
 * slide ends. Later getView calls then build the row without animating. Start and repeat events
 * are ignored.
 */
package com.pelnozo.ooolib.fragment;

import android.view.animation.Animation;

class RowAnimationListener implements Animation.AnimationListener {

	final AnimatedRowAdapter adapter;
	
	RowAnimationListener(AnimatedRowAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NOOP
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// NOOP
	}
}
