/*
 * Closes the popup activity's extra window on tap and clears its reference.
 */
package com.pelnozo.ooolib.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {

	final PopupActivity activity;

	PopupCloseClickListener(PopupActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try { activity.moreWindow.dismiss(); } catch (Exception e) { e.printStackTrace(); }
		// Cleared even when dismiss threw, so later code sees no open window.
		activity.moreWindow = null;
	}
}
