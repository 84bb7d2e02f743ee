/*
 * Handles the folder dialog's cancel button by calling the listener's onCancel. With no listener,
 * it logs a warning and dismisses the dialog itself, ignoring any exception.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class FolderCancelClickListener implements android.view.View.OnClickListener {
	final FolderDialog fragment;

	FolderCancelClickListener(FolderDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.listener == null) {
			Log.w(FolderDialog.TAG, "no listener");
			try {
				fragment.dismiss();
			} catch(Exception e) {
			}
		} else
			fragment.listener.onCancel(fragment);
	}
}
