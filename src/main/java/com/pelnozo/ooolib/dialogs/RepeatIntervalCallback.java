/*
 * Receives the outcome of the repeat-interval dialog: either a chosen interval in milliseconds or
 * a cancel.
 */
package com.pelnozo.ooolib.dialogs;

public interface RepeatIntervalCallback {
	/**
	 * intervalMillis is 0 for now, or whole days at 86400000 ms per day.
	 */
	void onRepeatIntervalChosen(android.support.v4.app.DialogFragment dialog, int intervalMillis);
	void onCancel(android.support.v4.app.DialogFragment dialog);
}
