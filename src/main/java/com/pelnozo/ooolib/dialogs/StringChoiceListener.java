package com.pelnozo.ooolib.dialogs;

/**
 *
 * A basic listener for dialogs.
 */
public interface StringChoiceListener {
    /**
     * Callback for choice dialogs.
     *
     * @param dialog The dialog
     */
    public void onCancel(android.support.v4.app.DialogFragment dialog);

    /**
     * Callback for choice dialogs.
     *
     * @param dialog The dialog
     * @param choice The chosen item
     */
    public void onChoose(android.support.v4.app.DialogFragment dialog, String choice);

}
