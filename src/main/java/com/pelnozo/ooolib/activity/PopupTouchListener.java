/*
 * Broadcasts a stop-play request whenever the popup view is touched, then returns false so the
 * touch still reaches the view's normal handling.
 */
package com.pelnozo.ooolib.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelnozo.ooolib.MailUtils;

class PopupTouchListener implements View.OnTouchListener {

	final PopupActivity activity;

	PopupTouchListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		MailUtils.broadcastStopPlay(activity);
		return false;
	}
}
