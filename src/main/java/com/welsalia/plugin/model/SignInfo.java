/*
 * Mutable holder of four string fields with getter and setter pairs; no signing or verification
 * happens here, and the values are only stored and returned, null until set.
 */
package com.welsalia.plugin.model;

/**
 * Reply to a repeated SMS code request: status, signature, token and error code.
 */
public class SignInfo {

    private String signValue;
    private String signSource;
    private String signKeyId;
    /**
     * The algorithm is plain text here and is not mapped to any crypto provider.
     */
    private String signAlgorithm;

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public String getSignSource() {
        return signSource;
    }

    public void setSignSource(String signSource) {
        this.signSource = signSource;
    }

    public String getSignKeyId() {
        return signKeyId;
    }

    public void setSignKeyId(String signKeyId) {
        this.signKeyId = signKeyId;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public void setSignAlgorithm(String signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
    }
}
