/*
 * A small stand-in for the AdMob SDK's com.google.ads.AdListener (no registry serves it), under the
 * names this project's code calls: a(ad) onReceiveAd, a(ad, error) onFailedToReceiveAd,
 * b(ad) onPresentScreen, c(ad) onDismissScreen, d(ad) onLeaveApplication.
 */
package com.google.ads;

public interface c_2 {
    void a(a_2 ad);

    void a(a_2 ad, e_2 error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}
