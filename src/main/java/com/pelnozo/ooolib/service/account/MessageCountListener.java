/*
 * Links a folder's message-count events back to its AccountThread, which does the scanning.
 */
package com.pelnozo.ooolib.service.account;

import android.os.PowerManager;
import android.util.Log;

import com.pelnozo.ooolib.log.Logger;

import javax.mail.event.MessageCountEvent;

/**
 * New mail on the IDLE folder rescans the account's folders under a wake lock of its own. Removed
 * messages are only logged.
 */
class MessageCountListener implements javax.mail.event.MessageCountListener {
    final AccountThread thread;

    MessageCountListener(AccountThread thread) {
        this.thread = thread;
    }

    @Override
    public void messagesAdded(MessageCountEvent ev) {
        // The count is the number of messages the event carries.
        Logger.info(AccountThread.logTag, "new messages [" + thread.settings.description + "]: " + ev.getMessages().length);
        // Taken before the scan and released in finally, so a scan that throws does not leave the
        // wake lock held.
        PowerManager.WakeLock wl = thread.acquireSecondaryWakeLock();
        try {
            thread.scanAllFolders();
        } finally {
            wl.release();
        }
    }

    @Override
    public void messagesRemoved(MessageCountEvent ev) {
        Log.i(AccountThread.logTag, "MessageCountListener::messagesRemoved(): " + ev.getMessages().length);
    }
}
