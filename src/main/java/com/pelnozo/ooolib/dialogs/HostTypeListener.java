/*
 * Receives a dialog's outcome: a chosen host type code, or cancellation.
 */
package com.pelnozo.ooolib.dialogs;

public interface HostTypeListener {
    void onHostTypeSelected(android.support.v4.app.DialogFragment dlg, int hostType);

    void onCancel(android.support.v4.app.DialogFragment dlg);
}
