/*
 * Turns a tap on a row of the phone number list into that row's phone number string and passes it
 * to the dialog's listener.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneNumberDialog dialog;

    PhoneItemClickListener(PhoneNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = dialog.adapter.getCursor();
        if (cursor != null && dialog.listener != null) {
            // The list shows one row per cursor row, so the tapped position is the row to read.
            // Nothing happens while there is no cursor or no listener.
            cursor.moveToPosition(position);
            String phoneNumber = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            dialog.listener.onPhoneNumberSelected(dialog, phoneNumber);
        }
    }
}
