/*
 * An AdRequest that only keeps a reference to the BaseActivity it was made for.
 */
package com.pelnozo.ooolib.base;

import com.google.ads.AdRequest;

class ActivityAdRequest extends AdRequest {
  final BaseActivity activity;
  
  ActivityAdRequest(BaseActivity activity) {
    this.activity = activity;
  }
}
