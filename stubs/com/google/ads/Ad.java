/*
 * A small stand-in for the AdMob SDK's com.google.ads.Ad (no registry serves it): the ad a
 * listener hears about.
 */
package com.google.ads;

/**
 * Empty in this stub; AdMob's Ad declares isReady, loadAd, setAdListener and stopLoading.
 */
public interface Ad {
}
