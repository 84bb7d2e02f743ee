/*
 * Removes the activity's ad through BaseActivity.removeAd when it receives message code 1; the
 * handler keeps the activity only for that call.
 */
package com.pelnozo.ooolib.base;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed message BaseActivity.onCreate sends to an activity without an action bar:
 * message 1 removes the advertising shown there.
 */
class DelayedMessageHandler extends Handler {
  final BaseActivity activity;
  
  DelayedMessageHandler(BaseActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message msg) {
    // Every other message code is ignored.
    if (msg.what == 1) {
      activity.removeAd();
    }
  }
}
