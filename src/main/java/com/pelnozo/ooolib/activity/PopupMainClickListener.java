/*
 * Dialog button handler that dismisses the dialog and opens MainActivity through ActivityHelper; a
 * failed dismissal is printed and does not stop the launch.
 */
package com.pelnozo.ooolib.activity;

import android.content.DialogInterface;

import com.obtetra.utils.ActivityHelper;

class PopupMainClickListener implements DialogInterface.OnClickListener {

	final PopupActivity activity;

	PopupMainClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityHelper.openActivity(activity, MainActivity.class);
	}
}
