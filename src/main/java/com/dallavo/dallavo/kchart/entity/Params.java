/*
 * Holds an integer parameter with its bounds and default. Only value can change after
 * construction; name, min, max and defValue are read-only.
 */
package com.dallavo.dallavo.kchart.entity;

import java.io.Serializable;

/**
 * One indicator parameter with its allowed range and default.
 */
public class Params implements Serializable {
    private String name;
    private int value;
    private int min;
    private int max;
    private int defValue;

    public Params(String name, int value, int min, int max, int defValue) {
        this.name = name;
        this.value = value;
        this.min = min;
        this.max = max;
        this.defValue = defValue;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Stores the value as given. Keeping it within min and max is left to the caller.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getDefValue() {
        return defValue;
    }
}
