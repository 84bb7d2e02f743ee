/*
 * Hands the MiniAd and context to AdClickListener and adds nothing, so both ads open the same URL.
 */
package com.pelnozo.ooolib.customviews;

import android.content.Context;

/**
 * Opens the upgrade page when the mini ad is clicked, as AdClickListener does.
 */
class MiniAdClickListener extends AdClickListener {

    MiniAdClickListener(MiniAd ad, Context context) {
        super(ad, context);
    }
}
