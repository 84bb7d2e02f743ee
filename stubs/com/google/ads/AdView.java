/*
 * A small stand-in for the AdMob SDK's com.google.ads.AdView (no registry serves it), with the
 * names this project's code calls: a(request) loadAd, a() destroy, c() stopLoading,
 * setAdListener. It is a view that shows nothing and loads nothing, so its listener is never
 * called.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements a_2 {

    private c_2 adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdListener(c_2 listener) {
        adListener = listener;
    }

    /** loadAd: loads nothing. */
    public void a(d_2 request) {
    }

    /** destroy: drops the listener. */
    public void a() {
        adListener = null;
    }

    /** stopLoading: nothing is loading. */
    public void c() {
    }
}
