/*
 * Builds TLS support that trusts exactly one X.509 certificate read from a stream. getTrustManager
 * loads the certificate into an empty in-memory key store and returns the first X509TrustManager
 * the default factory makes from that store, and getSSLSocketFactory puts that manager into a TLS
 * context. Any failure, including an unparseable certificate, comes out as an
 * IllegalStateException wrapping the cause.
 */
package com.dallavo.dallavo.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS that trusts exactly the given X.509 certificate.
 */
public class SSLUtil {

    public static SSLSocketFactory getSSLSocketFactory(InputStream certificate) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null random source means
            // the default one is used.
            context.init(null, new TrustManager[]{getTrustManager(certificate)}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static X509TrustManager getTrustManager(InputStream certificate) {
        try {
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(certificate);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty store, so the one
            // certificate added next is the only trust anchor.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", cert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
