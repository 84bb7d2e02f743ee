package com.pelnozo.ooolib.base;

import com.google.ads.AdRequest;

class AdListenerAdapter extends AdRequest {
  final BaseActivity activity;
  
  AdListenerAdapter(BaseActivity activity) {
    this.activity = activity;
  }
}
