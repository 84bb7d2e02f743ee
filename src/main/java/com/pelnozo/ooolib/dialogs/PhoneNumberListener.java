/*
 * Receives the chosen phone number, which may be null, or a cancellation.
 */
package com.pelnozo.ooolib.dialogs;

public interface PhoneNumberListener {
    void onPhoneNumberSelected(android.support.v4.app.DialogFragment dlg, String phoneNumber);

    void onCancel(android.support.v4.app.DialogFragment dlg);
}
