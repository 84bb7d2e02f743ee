/*
 * On the off button, calls toggleHints on the host activity and then dismisses the dialog. The
 * host must be a BaseActivity, or the cast throws.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

import com.pelnozo.ooolib.base.BaseActivity;

class HintOffClickListener implements android.view.View.OnClickListener {
	final HintDialog dialog;

	HintOffClickListener(HintDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		BaseActivity a = (BaseActivity) dialog.getActivity();
		a.toggleHints();
		dialog.dismiss();
	}
}
