/*
 * Declares how a text input dialog reports either the entered text or a cancel.
 */
package com.pelnozo.ooolib.dialogs;

public interface TextInputCallback {
	void onTextEntered(android.support.v4.app.DialogFragment dialog, String text);
	void onCancel(android.support.v4.app.DialogFragment dialog);
}
