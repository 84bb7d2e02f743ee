package com.pelnozo.ooolib.dialogs;

/**
 *
 * A basic listener for dialogs.
 */
public interface AccountChoiceListener {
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
     * @param account The chosen account name
     */
    public void onChoose(android.support.v4.app.DialogFragment dialog, String account);

}
