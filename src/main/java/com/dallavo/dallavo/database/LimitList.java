/*
 * Keeps at most maxSize items in insertion order, dropping the oldest when a new one arrives at
 * full capacity; the default capacity is 1.
 */
package com.dallavo.dallavo.database;

import java.util.LinkedList;
import java.util.List;

/**
 * desc   : 容量限定的List
 */
public class LimitList<T> {
    private int maxSize = 1;
    private LinkedList<T> list;

    public LimitList() {
        list = new LinkedList<T>();
    }

    public LimitList(int maxsize) {
        this.maxSize = maxsize;
        list = new LinkedList<T>();
    }

    public void add(T t) {
        int size = list.size();
        if (size < maxSize) {
            list.add(t);
        } else {
            // At capacity the head is dropped first, so capacity 3 holding a,b,c plus d becomes
            // b,c,d.
            list.remove(0);
            list.add(t);
        }
    }

    public void del() {
        int size = list.size();
        if (size > 0) {
            list.remove(0);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it bypass the size limit.
     */
    public List<T> getList() {
        return list;
    }
}
