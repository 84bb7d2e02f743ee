package com.pelnozo.ooolib.dialogs;

/**
 * Interface called when user selects a profile
 */
public interface ProfileListener {
    /**
     * Called when user selects a profile
     * @param dlg The dialog being closed
     * @param profileId The _id of the selected profile
     */
    void onProfileSelected(android.support.v4.app.DialogFragment dlg, int profileId);

    /**
     * Called when user cancels dialog
     * @param dlg The dialog being closed
     */
    void onCancel(android.support.v4.app.DialogFragment dlg);
}
