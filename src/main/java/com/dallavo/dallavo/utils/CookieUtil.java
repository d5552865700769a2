/*
 * Copies Set-Cookie header values for one URL into the WebView CookieManager, or clears that store
 * entirely; both paths write the store to disk with flush.
 */
package com.dallavo.dallavo.utils;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.List;

/**
 * Hands the login cookies of the HTTP calls to the web pages (WebView cookie store).
 */
public class CookieUtil {

    public static void setCookie(Context context, String url, List<String> setCookieHeaders) {
        if (setCookieHeaders == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Turns cookie acceptance on before storing, so the WebView will keep and send these
        // cookies.
        cookieManager.setAcceptCookie(true);
        for (String cookie : setCookieHeaders) {
            cookieManager.setCookie(url, cookie);
        }
        cookieManager.flush();
    }

    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // A null callback means no notice when the removal finishes.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
