/*
 * Plain mutable holder with four string fields and a list of ProductItem, each read and written
 * through a getter and setter pair; nothing is validated and every field stays null until set.
 */
package com.welsalia.plugin.model;

import java.util.List;

/**
 * Reply to the sign query: status, signature, error code, token and the user's bound cards.
 */
public class MerchantInfo {

    private String merchantName;
    private String merchantPhone;
    private String merchantId;
    private String merchantAddress;
    /**
     * Null until setProducts is called, so code that iterates getProducts must handle that case.
     */
    private List<ProductItem> products;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public List<ProductItem> getProducts() {
        return products;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through getProducts.
     */
    public void setProducts(List<ProductItem> products) {
        this.products = products;
    }
}
