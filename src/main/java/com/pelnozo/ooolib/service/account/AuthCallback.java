/*
 * Keeps a reference to the AccountThread it was made for; the class defines no methods itself.
 */
package com.pelnozo.ooolib.service.account;

import com.pelnozo.ooolib.mail.MailListener;

/**
 * Listener an EWS AccountThread attaches to its MailConnection.
 */
class AuthCallback implements MailListener {
    final AccountThread thread;

    AuthCallback(AccountThread thread) {
        this.thread = thread;
    }
}
