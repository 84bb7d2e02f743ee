/*
 * Each handled message logs a fixed sample line and then posts another message 4000 ms later, so
 * once started it repeats indefinitely.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelnozo.ooolib.log.Logger;

class PeriodicLogHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        Logger.debug("LogActivity",
        		"this is some pretty long text that I'm logging.\r\nLet's see what happens");
        this.sendEmptyMessageDelayed(0, 4000L);
    }

}
