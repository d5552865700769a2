/*
 * Serializable quote record for one symbol, with ask, bid, heigh and low as doubles and point,
 * percent and time kept as strings.
 */
package com.dallavo.dallavo.bean;

import java.io.Serializable;

public class ChoiseSymbolBean implements Serializable {
    public String symbol;
    public double ask;
    public double bid;
    public String point;
    public String percent;
    public String time;
    public double heigh;
    public double low;
    public int Spread;
    public int index;
}
