/*
 * Mutable holder of seven string fields with getter and setter pairs and no logic; each field
 * stays null until its setter runs, so a status read before setStatus is null, and callers compare
 * safely with the constant first, as in "T".equals(value).
 */
package com.welsalia.plugin.model;

/**
 * Reply to the first SMS code request: status, signature, token, error code, amount, the
 * gateway's order id and its message.
 */
public class PaymentResult {

    /**
     * status and tradeStatus are separate fields; setting one leaves the other unchanged.
     */
    private String status;
    private String payCode;
    private String payChannel;
    private String tradeStatus;
    /**
     * The amount is held as text, so no parsing or rounding happens here.
     */
    private String payAmount;
    private String tradeNo;
    private String payMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }
}
