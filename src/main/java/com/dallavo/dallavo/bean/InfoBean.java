/*
 * Holds seven string fields: a name, current and open prices, volume, toGet and two loss values.
 */
package com.dallavo.dallavo.bean;

public class InfoBean {

    public String name;
    public String currentLoss;
    public String currentPrice;
    public String toGet;
    public String volume;
    public String openPrice;
    public String loss;

}
