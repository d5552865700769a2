package com.dallavo.dallavo.utils;

import java.security.MessageDigest;

/**
 * The request signature of the account endpoints: Base64 of MD5(account + password + timespan),
 * as HongbaoActivity builds it.
 */
public class SecretKeyUtil {

    public static String getSecretKey(String account, String psd, String timespan) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((account + psd + timespan).getBytes("UTF-8"));
            return AESOperator.base64Encode2String(digest);
        } catch (Exception e) {
            XsjyLogUtil.e("SecretKeyUtil", "getSecretKey " + e);
            return "";
        }
    }
}
