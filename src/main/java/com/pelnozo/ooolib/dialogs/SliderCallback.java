/*
 * Declares how a slider dialog reports either the chosen progress value or a cancel.
 */
package com.pelnozo.ooolib.dialogs;

public interface SliderCallback {
	void onProgressChosen(android.support.v4.app.DialogFragment dialog, int progressChosen);
	void onCancel(android.support.v4.app.DialogFragment dialog);
}
