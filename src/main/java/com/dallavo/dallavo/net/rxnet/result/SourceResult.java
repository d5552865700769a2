/*
 * Serializable wrapper around a source list of NewsResult entries; the list is null until set.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class SourceResult implements Serializable{

    private ArrayList<NewsResult> source;

    public ArrayList<NewsResult> getSource() {
        return source;
    }

    public void setSource(ArrayList<NewsResult> source) {
        this.source = source;
    }
}
