/*
 * Writes each checked-state change of the remember box into ClientActivity.remembered and holds no
 * other state.
 */
package com.pelnozo.ooolib.activity;

import android.widget.CompoundButton;

/**
 * Keeps the activity's remembered flag equal to the "remember my decision" box.
 */
class ClientRememberListener implements CompoundButton.OnCheckedChangeListener {

	final ClientActivity activity;

	ClientRememberListener(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.remembered = isChecked;
	}
}
