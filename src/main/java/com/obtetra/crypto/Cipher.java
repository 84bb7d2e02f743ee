/*
 * Encrypts and decrypts strings with AES: makeKey hashes the seed into a key, the text goes in as
 * UTF-8, and the cipher bytes travel as single-line Base64. decrypt reverses encrypt only when
 * both get the same seed, because the transformation and IV are shared constants.
 */
package com.obtetra.crypto;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES under a key made from a seed. The same seed and text always give the
 * same output, so encrypted values can be compared for equality. The output is Base64 on one line.
 */
public class Cipher {

    /**
     * PKCS5 padding rounds the UTF-8 bytes up to the next multiple of 16 and always adds at least
     * one byte, so 5 bytes give 16 cipher bytes and 24 Base64 characters, and 16 bytes give 32 and
     * 44.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Fixed, so that encryption is deterministic.
     */
    private static final byte[] IV = new byte[16];

    private Cipher() {
    }

    public static String encrypt(Context context, String seed, String text) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, makeKey(seed), new IvParameterSpec(IV));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String seed, String text) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, makeKey(seed), new IvParameterSpec(IV));
        byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8");
    }

    /**
     * The SHA-256 digest of the seed is the 256-bit AES key.
     */
    private static SecretKeySpec makeKey(String seed) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The digest is always 32 bytes, so a seed of any length gives a valid 256-bit AES key.
        byte[] key = digest.digest(seed.getBytes("UTF-8"));
        return new SecretKeySpec(key, "AES");
    }

}
