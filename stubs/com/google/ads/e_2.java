/*
 * A small stand-in for the AdMob SDK's com.google.ads.AdRequest.ErrorCode (no registry serves it),
 * under the name this project's code calls it by: why an ad was not received. This stand-in never
 * fails a request, so it names no code.
 */
package com.google.ads;

public enum e_2 {
}
