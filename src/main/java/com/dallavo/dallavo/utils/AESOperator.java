/*
 * Lazily creates one shared instance, guarded by a synchronized getter. encrypt encodes the text
 * as UTF-8, encrypts it with AES/CBC/PKCS5Padding under the fixed KEY and IV, and returns Base64.
 * Each call builds a new Cipher, so calls on different threads share no cipher state.
 */
package com.dallavo.dallavo.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the app's key, Base64 out; signs the share links of orders.
 */
public class AESOperator {

    /**
     * The UTF-8 bytes of each constant are used directly; both are 16 bytes, which gives AES-128
     * and a block-sized IV.
     */
    private static final String KEY = "dallavo.share.k1";
    private static final String IV = "dallavo.share.v1";
    private static AESOperator instance;

    private AESOperator() {
    }

    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        // With the key and IV fixed, the same text always yields the same output; NO_WRAP keeps
        // the Base64 on one line.
        return base64Encode2String(cipher.doFinal(text.getBytes("UTF-8")));
    }

    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
