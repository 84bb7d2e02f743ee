package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.DescriptionChoiceListener;

class AccountDialogListener implements DescriptionChoiceListener {
	final AlertListFragment outer;


	AccountDialogListener(AlertListFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onCancelled(DialogFragment dialog) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		outer.activeDialog = null;

	}

	@Override
	public void onItemSelected(DialogFragment dialog, int accountId,
			String description) {
		// The chosen account's description becomes the alert name. The type is triggerType, which is 1 when
		// this dialog came from the trigger choice.
		outer.addAlert(outer.triggerType, description);

		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		outer.activeDialog = null;
	}

}
