/*
 * One money-flow row held in three fields, each with a getter and setter; until they are set, the
 * strings are null and profitloss is 0.
 */
package com.dallavo.dallavo.module.trade.bean;

/**
 * 资金流水的一行：时间、类型说明、金额
 */
public class MoneyFlowingWaterBean {
    private String daytime;
    private String comment;
    private double profitloss;

    public String getDaytime() {
        return daytime;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getProfitloss() {
        return profitloss;
    }

    public void setProfitloss(double profitloss) {
        this.profitloss = profitloss;
    }
}
