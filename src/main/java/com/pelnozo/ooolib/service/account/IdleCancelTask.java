/*
 * Closes the account thread's IDLE folder when run on another thread. If the folder is open, it
 * closes it without expunging, then unregisters the thread's listeners and clears idleFolder, even
 * when close throws IllegalStateException. A null or already closed folder is only logged, and a
 * MessagingException is logged as an error.
 */
package com.pelnozo.ooolib.service.account;

import android.util.Log;

import com.pelnozo.ooolib.log.Logger;

import javax.mail.MessagingException;

class IdleCancelTask implements Runnable {
    final AccountThread thread;

    IdleCancelTask(AccountThread accountThread) {
        this.thread = accountThread;
    }

    @Override
    public void run() {
            try {
                Log.i(AccountThread.logTag, "idle cancel thread: " + this.thread.settings.description);
                // Holding the AccountThread's monitor makes the null check, the close and the
                // reset of idleFolder one step with respect to other blocks synchronized on that
                // same thread object.
                synchronized (this.thread) {
                    if (this.thread.idleFolder == null) {
                        Log.i(AccountThread.logTag, "idle folder null: " + this.thread.settings.description);
                    } else if (this.thread.idleFolder.isOpen()) {
                        try {
                            this.thread.idleFolder.close(false);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } finally {
                            this.thread.unregisterListeners(this.thread.idleFolder);
                            this.thread.idleFolder = null;
                        }
                    } else {
                        Logger.warn(AccountThread.logTag, "Idle folder not open");
                    }
                }
            } catch (MessagingException e) {
                Logger.error(AccountThread.logTag, e.getMessage());
                e.printStackTrace();
            }
    }
}
