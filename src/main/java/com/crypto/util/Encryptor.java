/*
 * Passes the text to Cipher.encrypt with no context and this class's fully qualified name as the
 * seed, so renaming or moving the class changes every output.
 */
package com.crypto.util;

import com.obtetra.crypto.Cipher;

/**
 * Encrypts a value under this class's own fixed seed, so the plain value is not stored or shown.
 * The same input always gives the same output (com.obtetra.crypto.Cipher).
 */
public class Encryptor {

    private static final String KEY_SEED = Encryptor.class.getName();

    private Encryptor() {
    }

    public static String encrypt(String text) throws Exception {
        return Cipher.encrypt(null, KEY_SEED, text);
    }

}
