/*
 * On click, opens AppConfig.getMarketUrl with a VIEW intent started from the stored context.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelnozo.ooolib.AppConfig;

/**
 * Opens the upgrade page (the full version in the market, as BaseActivity.openUpgradePage) when the
 * ad is clicked.
 */
class AdClickListener implements View.OnClickListener {

    private final Context context;

    AdClickListener(View ad, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent browse = new Intent(Intent.ACTION_VIEW);
        browse.setData(Uri.parse(AppConfig.getMarketUrl()));
        // When no app can open the URL, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        context.startActivity(browse);
    }
}
