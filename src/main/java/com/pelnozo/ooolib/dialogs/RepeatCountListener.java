/*
 * Receives a repeat count, with -1 from the until-app-opens button, or a cancellation.
 */
package com.pelnozo.ooolib.dialogs;

public interface RepeatCountListener {

    void onRepeatCountSelected(android.support.v4.app.DialogFragment dlg, int repeatCount);

    void onCancel(android.support.v4.app.DialogFragment dlg);
}
