/*
 * Mutable holder of five string fields; BankListAdapter builds each popup row from productName,
 * productUnit and productQuantity, and there productUnit "1" is the only value labelled as credit.
 */
package com.welsalia.plugin.model;

/**
 * A bound card: bank name, bank code, card number as shown, card type ("1" credit) and bind id.
 */
public class ProductItem {

    private String productName;
    private String productCode;
    private String productQuantity;
    private String productUnit;
    /**
     * BankListAdapter reads neither productImage nor productCode; they are only stored and
     * returned.
     */
    private String productImage;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
