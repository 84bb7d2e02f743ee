/*
 * Relays javax.mail connection events to its AccountThread. A closed or disconnected event sets
 * the thread's interrupted flag to true, despite the log text, while an opened event is only
 * logged as a warning. The listener keeps no state beyond the thread it was built for.
 */
package com.pelnozo.ooolib.service.account;

import android.util.Log;

class ConnectionStateListener implements javax.mail.event.ConnectionListener {
    final AccountThread thread;

    ConnectionStateListener(AccountThread thread) {
        this.thread = thread;
    }

    @Override
    public void closed(javax.mail.event.ConnectionEvent ev) {
        Log.i(AccountThread.logTag, "ConnectionListener::closed(): setting idle to false");
        thread.interrupted = true;
    }

    @Override
    public void disconnected(javax.mail.event.ConnectionEvent ev) {
        Log.i(AccountThread.logTag, "ConnectionListener::disconnected(): setting idle to false");
        thread.interrupted = true;
    }

    @Override
    public void opened(javax.mail.event.ConnectionEvent ev) {
        Log.w(AccountThread.logTag, "ConnectionListener::opened(): should be open: " + ev.getSource());
    }
}
