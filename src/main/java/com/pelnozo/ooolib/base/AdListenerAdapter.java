package com.pelnozo.ooolib.base;

import com.google.ads.d_2;

class AdListenerAdapter extends d_2 {
  final BaseActivity activity;
  
  AdListenerAdapter(BaseActivity activity) {
    this.activity = activity;
  }
}
