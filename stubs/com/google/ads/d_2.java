/*
 * A small stand-in for the AdMob SDK's com.google.ads.AdRequest (no registry serves it), under the
 * name this project's code calls it by: a request handed to AdView.a(request) (loadAd).
 */
package com.google.ads;

public class d_2 {
}
