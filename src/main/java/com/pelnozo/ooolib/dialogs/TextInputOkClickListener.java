/*
 * Handles the text input dialog's OK button by passing the field's trimmed text to the dialog's
 * callback.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class TextInputOkClickListener implements View.OnClickListener {

	final TextInputDialog dialog;
	private final EditText editText;

	TextInputOkClickListener(TextInputDialog dlg, EditText edt) {
		dialog = dlg;
		editText = edt;
	}

	@Override
	public void onClick(View view) {
		// Neither branch dismisses the dialog, so closing it is left to the callback.
		if (dialog.listener == null)
			Log.e(TextInputDialog.TAG, "no listener");
		else {
			// Leading and trailing whitespace is removed, so "  abc " becomes "abc" and a blank
			// entry becomes "".
			String text = editText.getText().toString().trim();
            dialog.listener.onTextEntered(dialog, text);
		}
	}
}
