package com.pelnozo.ooolib.mail;

/**
 * Listener attached to a MailConnection
 */
public interface MailListener {
}
