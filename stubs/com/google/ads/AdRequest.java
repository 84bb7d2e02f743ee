/*
 * A small stand-in for the AdMob SDK's com.google.ads.AdRequest (no registry serves it): a
 * request handed to AdView.loadAd.
 */
package com.google.ads;

/**
 * AdMob's AdRequest also takes keywords and test devices, and its ErrorCode names NO_FILL,
 * NETWORK_ERROR, INVALID_REQUEST and INTERNAL_ERROR.
 */
public class AdRequest {

    /*
     * The AdMob SDK's com.google.ads.AdRequest.ErrorCode: why an ad was not received. This
     * stand-in never fails a request, so it names no code.
     */
    public enum ErrorCode {
    }
}
