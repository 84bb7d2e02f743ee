/*
 * A small stand-in for the AdMob SDK's com.google.ads.AdView (no registry serves it), with the
 * methods this project's code calls. It is a view that shows nothing and loads nothing, so its
 * listener is never called.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;

    /**
     * AdMob's AdView can also be built in code from an Activity, an AdSize and an ad unit id; this
     * stub offers only the View constructors.
     */
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Drops the listener. */
    public void destroy() {
        adListener = null;
    }

    /** Nothing is loading. */
    public void stopLoading() {
    }
}
