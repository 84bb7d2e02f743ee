/*
 * Switches the activity's ad area between the loaded ad and the placeholder view as the ad library
 * reports results. A received ad shows the ad view and hides the placeholder, and a failure does
 * the reverse. The remaining callbacks do nothing.
 */
package com.pelnozo.ooolib.base;

import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

class AdVisibilityListener implements AdListener {
  final BaseActivity activity;
  
  AdVisibilityListener(BaseActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceiveAd(Ad ad) {
    activity.setAdVisibility(activity.defaultAdView, activity.adView, true);
  }
  
  @Override
  public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode reason) {
    Log.i(BaseActivity.TAG, "onFailedToReceiveAd");
    
    activity.setAdVisibility(activity.defaultAdView, activity.adView, false);
  }
  
  @Override
  public void onPresentScreen(Ad ad) {
    
  }
  
  @Override
  public void onDismissScreen(Ad ad) {
    
  }
  
  @Override
  public void onLeaveApplication(Ad ad) {
  }
}
