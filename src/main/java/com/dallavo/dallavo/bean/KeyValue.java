package com.dallavo.dallavo.bean;

/**
 * One row of a name and its value.
 */
public class KeyValue {

    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
