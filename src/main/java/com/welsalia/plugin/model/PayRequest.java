/*
 * Mutable holder of fifteen string fields, each with a plain getter and setter and no validation,
 * so unset fields stay null. AppConstants.ERROR_MESSAGES keeps messages under snake_case keys that
 * match nine of these fields, from merchant_code through product_name, so the code that checks
 * required fields can look up its text there.
 */
package com.welsalia.plugin.model;

/**
 * The merchant's request, read from its XML.
 */
public class PayRequest {

    private String merchantCode;
    private String notifyUrl;
    private String interfaceVersion;
    private String signType;
    /**
     * The signature text as received; nothing here checks it against signType.
     */
    private String sign;
    private String orderNo;
    /**
     * Order time is text too, with no date format checked here.
     */
    private String orderTime;
    /**
     * The amount is kept as text, so no parsing or rounding happens here; a value such as 12.50 is
     * stored exactly as written.
     */
    private String orderAmount;
    private String productName;
    private String redoFlag;
    private String productCode;
    /**
     * A String, not a count; nothing checks that it is numeric.
     */
    private String productNum;
    private String productDesc;
    private String extraReturnParam;
    private String memo;

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRedoFlag() {
        return redoFlag;
    }

    public void setRedoFlag(String redoFlag) {
        this.redoFlag = redoFlag;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtraReturnParam() {
        return extraReturnParam;
    }

    public void setExtraReturnParam(String extraReturnParam) {
        this.extraReturnParam = extraReturnParam;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
