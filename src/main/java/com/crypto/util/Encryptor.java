package com.crypto.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a value with AES under this class's own fixed key, so the plain value is not stored or
 * shown. The same input always gives the same output, Base64 on one line.
 */
public class Encryptor {

    /**
     * The key is the SHA-256 digest of this text.
     */
    private static final String KEY_SEED = Encryptor.class.getName();

    private static final byte[] IV = new byte[16];

    private Encryptor() {
    }

    public static String encrypt(String text) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

}
