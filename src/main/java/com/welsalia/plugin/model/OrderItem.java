/*
 * Serializable holder of four strings that BankCardListActivity shows as list rows and copies into
 * its result intent; there a cardType of "1" is the only value labelled as credit.
 */
package com.welsalia.plugin.model;

import java.io.Serializable;

/**
 * A bank the gateway supports, with the card type and the pay channel it takes.
 */
public class OrderItem implements Serializable {

    /**
     * Explicit so that compatible changes such as adding a field do not by themselves stop earlier
     * serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;

    private String bankName;
    private String bankCode;
    private String cardType;
    private String channelId;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
