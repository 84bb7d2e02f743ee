/*
 * Dialog click listener that ignores every click, whichever button was pressed.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final AccountEditFragment fragment;
	
	NoOpClickListener(AccountEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing to do
	}

}
