package com.pelnozo.ooolib.service.account;

import android.util.Log;

/**
 * Two of the three callbacks set the owning thread's interrupted flag. The third only logs the
 * event source.
 */
class ConnectionStateListener implements javax.a.a.b {
    final AccountThread thread;

    ConnectionStateListener(AccountThread thread) {
        this.thread = thread;
    }

    @Override
    public void a(javax.a.a.a ev) {
        Log.i(AccountThread.logTag, "ConnectionListener::closed(): setting idle to false");
        thread.interrupted = true;
    }

    @Override
    public void b(javax.a.a.a ev) {
        Log.i(AccountThread.logTag, "ConnectionListener::disconnected(): setting idle to false");
        thread.interrupted = true;
    }

    @Override
    public void c(javax.a.a.a ev) {
        Log.w(AccountThread.logTag, "ConnectionListener::opened(): should be open: " + ev.getSource());
    }
}
