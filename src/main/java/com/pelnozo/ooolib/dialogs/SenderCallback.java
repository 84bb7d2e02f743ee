/*
 * Declares how a sender dialog reports either the chosen method number or a cancel to its host.
 */
package com.pelnozo.ooolib.dialogs;

public interface SenderCallback {
    void onSenderMethodChosen(android.support.v4.app.DialogFragment dialog, int methodChosen);
    void onCancel(android.support.v4.app.DialogFragment dialog);
}
