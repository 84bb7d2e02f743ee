package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelnozo.ooolib.AppConfig;

/**
 * Opens the store page of the full version when the ad is clicked.
 */
class AdClickListener implements View.OnClickListener {

    final Ad ad;

    private final Context context;

    AdClickListener(Ad ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent browse = new Intent(Intent.ACTION_VIEW);
        browse.setData(Uri.parse(AppConfig.getStoreUrl()));
        context.startActivity(browse);
    }
}
