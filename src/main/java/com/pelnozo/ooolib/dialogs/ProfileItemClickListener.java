/*
 * Reports the _id of the tapped profile row to the ProfileDialog's listener.
 */
package com.pelnozo.ooolib.dialogs;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileDialog dialog;

    ProfileItemClickListener(ProfileDialog parent) {
        dialog = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each failure path logs an error and returns without calling the listener: first a
        // missing listener, then a missing cursor.
        if (dialog.listener == null) {
            Log.e(ProfileDialog.TAG, "no listener");
            return;
        }

        Cursor cursor = dialog.adapter.getCursor();
        if (cursor == null) {
            Log.e(ProfileDialog.TAG, "no data");
            return;
        }

        // Rows map one to one onto cursor rows, so position 2 reads the third profile.
        cursor.moveToPosition(position);
        int profileId = cursor.getInt(cursor.getColumnIndex("_id"));
        dialog.listener.onProfileSelected(dialog, profileId);
    }

}
