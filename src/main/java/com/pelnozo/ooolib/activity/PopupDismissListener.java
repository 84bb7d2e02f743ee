/*
 * When a popup window closes, moves the pager forward by the number of alerts counted meanwhile,
 * then resets that count.
 */
package com.pelnozo.ooolib.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final PopupActivity activity;

	PopupDismissListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {

		// e.g. on page 2 with alertCount 3, page 5 is shown.
		int index = activity.pager.getCurrentItem() + activity.alertCount;
		activity.showPage(index);
		activity.alertCount = 0;
	}

}
