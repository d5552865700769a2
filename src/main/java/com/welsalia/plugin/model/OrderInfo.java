/*
 * Mutable holder of four string fields and a list of OrderItem, filled through setters and read
 * through getters with no checks; unset fields stay null.
 */
package com.welsalia.plugin.model;

import java.util.List;

/**
 * Reply to the bank list query: status, signature, token, error code and the banks.
 */
public class OrderInfo {

    private String orderId;
    private String orderStatus;
    private String orderRemark;
    private String orderType;
    /**
     * OrderItem is Serializable, which lets a list of them travel as an intent extra, the way
     * BankCardListActivity reads bankNameList.
     */
    private List<OrderItem> items;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }
}
