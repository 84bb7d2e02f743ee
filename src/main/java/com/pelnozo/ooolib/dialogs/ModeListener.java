package com.pelnozo.ooolib.dialogs;

/**
 * Interface called when user selects OOO or general mode
 */
public interface ModeListener {
    /**
     * Called when user selects a mode
     * @param dlg The dialog being closed
     * @param mode The selected mode
     */
    void onModeSelected(android.support.v4.app.DialogFragment dlg, int mode);

    /**
     * Called when user cancels dialog
     * @param dlg The dialog being closed
     */
    void onCancel(android.support.v4.app.DialogFragment dlg);

}
