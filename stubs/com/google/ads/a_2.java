/*
 * A small stand-in for the AdMob SDK's com.google.ads.Ad (no registry serves it), under the name
 * this project's code calls it by: the ad a listener hears about.
 */
package com.google.ads;

public interface a_2 {
}
