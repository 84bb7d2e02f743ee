/*
 * Only dismisses the dialog; the counters stay past their thresholds, so the next launch prompts
 * again.
 */
package com.obtetra.rating;

import android.app.Dialog;
import android.view.View;

class RemindLaterListener implements View.OnClickListener {

    private final Dialog dialog;

    RemindLaterListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
