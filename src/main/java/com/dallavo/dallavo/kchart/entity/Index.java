/*
 * Pairs an indicator name with its Params list, both set once in the constructor and only read
 * afterwards. It is Serializable, like Params.
 */
package com.dallavo.dallavo.kchart.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A named indicator and its parameters.
 */
public class Index implements Serializable {
    private String name;
    private List<Params> paramsList;

    public Index(String name, List<Params> paramsList) {
        this.name = name;
        this.paramsList = paramsList;
    }

    public String getName() {
        return name;
    }

    public List<Params> getParamsList() {
        return paramsList;
    }
}
