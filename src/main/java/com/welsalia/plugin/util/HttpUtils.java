/*
 * Sends one form-encoded POST and hands back the whole reply body from memory. The parameters are
 * URL-encoded in the given charset and joined with '&', and the same charset names the
 * Content-Type and encodes the body bytes. A reply other than 200 yields null, and network or
 * encoding failures propagate to the caller.
 */
package com.welsalia.plugin.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to the gateway.
 */
public class HttpUtils {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    /** The reply body, or null when the gateway does not answer 200. */
    public static InputStream sendRequest(String url, Map<String, String> params, String charset)
            throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent as an empty one, so its key still appears, e.g. {a=null} gives
            // "a=".
            body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The body is copied into memory so the connection can be released in the finally
            // block while the caller still reads the returned stream.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return new ByteArrayInputStream(buf.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
