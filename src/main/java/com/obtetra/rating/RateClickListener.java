/*
 * Opens the store address with a view intent and dismisses the rate dialog. The opt-out flag is
 * not set, so later qualifying launches prompt again.
 */
package com.obtetra.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {

    private final Context context;
    private final String url;
    private final Dialog dialog;

    RateClickListener(Context context, String url, Dialog dialog) {
        this.context = context;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        dialog.dismiss();
    }

}
