/*
 * Declares how a trigger dialog reports either the chosen trigger number or a cancel.
 */
package com.pelnozo.ooolib.dialogs;

public interface TriggerCallback {
	void onTriggerChosen(android.support.v4.app.DialogFragment dialog, int triggerChosen);
	void onCancel(android.support.v4.app.DialogFragment dialog);
}
