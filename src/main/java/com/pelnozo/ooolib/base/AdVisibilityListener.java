package com.pelnozo.ooolib.base;

import android.util.Log;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;

class AdVisibilityListener implements c_2 {
  final BaseActivity activity;
  
  AdVisibilityListener(BaseActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void a(a_2 arg) {
    activity.setAdVisibility(activity.defaultAdView, activity.adView, true);
  }
  
  @Override
  public void a(a_2 arg, e_2 reason) {
    Log.i(BaseActivity.TAG, "onFailedToReceiveAd");
    
    activity.setAdVisibility(activity.defaultAdView, activity.adView, false);
  }
  
  @Override
  public void b(a_2 arg0) {
    
  }
  
  @Override
  public void c(a_2 arg0) {
    
  }
  
  @Override
  public void d(a_2 arg0) {
  }
}
