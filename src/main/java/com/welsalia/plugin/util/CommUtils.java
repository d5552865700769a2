package com.welsalia.plugin.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The gateway protocol's cryptography, with the gateway's RSA public key
 * (AppConstants.PUBLIC_KEY): requests are sealed for the gateway, its replies are checked with
 * SHA1withRSA, and the values it seals with its private key are opened. Base64 on the wire.
 */
public class CommUtils {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    private static PublicKey publicKey() throws Exception {
        byte[] der = Base64.decode(AppConstants.PUBLIC_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** Encrypts in blocks of key size less the 11 bytes of PKCS#1 padding; null on failure. */
    public static String encrypt(String data) {
        try {
            PublicKey key = publicKey();
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, key, data.getBytes("utf-8"), block),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens a value the gateway encrypted with its private key; null on failure. */
    public static String decrypt(String data) {
        try {
            PublicKey key = publicKey();
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8;
            return new String(run(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.DEFAULT), block),
                    "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** True when sign is the gateway's signature of data. */
    public static boolean verify(String data, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey());
            signature.update(data.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] run(int mode, PublicKey key, byte[] in, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toByteArray();
    }
}
