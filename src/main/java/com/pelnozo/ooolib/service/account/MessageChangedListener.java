/*
 * Receives JavaMail message-changed events for an AccountThread's folder. Each event is logged
 * with its change type and message number.
 */
package com.pelnozo.ooolib.service.account;

import android.util.Log;

import javax.mail.event.MessageChangedEvent;

/**
 * Flag and envelope changes bring no new mail, so they are only logged.
 */
class MessageChangedListener implements javax.mail.event.MessageChangedListener {
    final AccountThread thread;

    MessageChangedListener(AccountThread thread) {
        this.thread = thread;
    }

    @Override
    public void messageChanged(MessageChangedEvent ev) {
        Log.i(AccountThread.logTag, "MessageChangedListener::messageChanged(): type " + ev.getMessageChangeType() + ", message " + ev.getMessage().getMessageNumber());
    }
}
