/*
 * Mutable holder of nine string fields with a getter and setter each and no logic; every field is
 * null until set and the setters accept any value, null included.
 */
package com.welsalia.plugin.model;

/**
 * Reply to the pay verification: status, signature, token, error code, merchant name, order
 * number, order date, amount and the gateway's trade time.
 */
public class PayParams {

    private String appId;
    private String extraData;
    private String channel;
    private String appSecret;
    /**
     * Version and charset are free text as well; nothing here maps charset to a java.nio Charset
     * or checks the version.
     */
    private String version;
    private String charset;
    /**
     * Stored as given; no signing or signature check happens in this class.
     */
    private String signature;
    private String nonce;
    /**
     * Held as a String, so no time format is parsed or checked here and the code that writes and
     * reads it must agree on one.
     */
    private String timestamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
