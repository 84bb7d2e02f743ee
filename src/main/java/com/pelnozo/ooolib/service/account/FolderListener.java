/*
 * Turns JavaMail folder events on an AccountThread's watched folder into a change of that thread's
 * interrupted field.
 */
package com.pelnozo.ooolib.service.account;

import android.util.Log;

import javax.mail.event.FolderEvent;

/**
 * A deleted or renamed IDLE folder can no longer be watched, so both set the owning thread's
 * interrupted flag. A created folder is only logged.
 */
class FolderListener implements javax.mail.event.FolderListener {
    final AccountThread thread;

    FolderListener(AccountThread thread) {
        this.thread = thread;
    }

    @Override
    public void folderCreated(FolderEvent ev) {
        // Creation does not affect the watched folder, so the flag is left as it is.
        Log.i(AccountThread.logTag, "FolderListener::folderCreated(): " + ev.getFolder().getFullName());
    }

    @Override
    public void folderDeleted(FolderEvent ev) {
        Log.i(AccountThread.logTag, "FolderListener::folderDeleted(): setting idle to false");
        // Only the field is written; nothing on the thread is called from this listener.
        thread.interrupted = true;
    }

    @Override
    public void folderRenamed(FolderEvent ev) {
        Log.i(AccountThread.logTag, "FolderListener::folderRenamed(): setting idle to false");
        thread.interrupted = true;
    }
}
