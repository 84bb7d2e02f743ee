/*
 * Handles the button that saves an account whose connection check did not pass. It marks the
 * connection verified, saves, then closes the prompt and clears alertDialog. Unlike
 * SaveChangesListener, the save runs before the dialog closes.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class SaveUnverifiedListener implements DialogInterface.OnClickListener {
	final AccountEditFragment outer;


	SaveUnverifiedListener(AccountEditFragment accountEditFragment) {
		outer = accountEditFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is set before saveAccount runs, so that call already sees it.
		outer.connectionVerified = true;
		outer.saveAccount();
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		// Cleared even if dismiss threw, since dismiss errors are ignored.
		outer.alertDialog = null;
	}

}
