/*
 * Handles the rate dialog's decline button: it stores the opt-out flag through the launch editor,
 * so later appLaunched calls return false at once, then dismisses the dialog.
 */
package com.obtetra.rating;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class NoThanksClickListener implements View.OnClickListener {

    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    NoThanksClickListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }

}
