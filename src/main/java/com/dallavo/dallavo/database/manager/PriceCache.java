/*
 * For each name, keeps a LimitList of quote updates, constructed with 125. A name must be opened
 * before add will append to it. Every method locks the single instance, which the holder class
 * creates on the first instance() call.
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.database.LimitList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceCache {
    private HashMap<String, LimitList<QuoteEntity.DataBean>> mMapQuote = new HashMap<>();

    private static class PriceHold {
        private static PriceCache INSTANCE = new PriceCache();
    }

    public static PriceCache instance() {
        return PriceHold.INSTANCE;
    }

    private PriceCache() {
    }

    /**
     * Creates the list on the first open and appends the bean either way, so opening a name again
     * keeps its earlier quotes.
     */
    public synchronized void open(String name, QuoteEntity.DataBean bean) {
        LimitList<QuoteEntity.DataBean> list;
        if (mMapQuote.containsKey(name)) {
            list = mMapQuote.get(name);
        } else {
            list = new LimitList<>(125);
            mMapQuote.put(name, list);
        }
        list.add(bean);
    }

    public synchronized void close(String name) {
        mMapQuote.remove(name);
    }

    public synchronized void clear() {
        mMapQuote.clear();
    }

    public synchronized void add(String name, QuoteEntity.DataBean bean) {
        // Quotes for a name that was never opened, or has been closed, are dropped.
        if (mMapQuote.containsKey(name)) {
            LimitList<QuoteEntity.DataBean> list = mMapQuote.get(name);
            list.add(bean);
        }
    }

    public synchronized List<QuoteEntity.DataBean> getList(String name) {
        // Returns a new ArrayList, empty for unknown names, which callers can read outside the
        // lock.
        List<QuoteEntity.DataBean> list = new ArrayList<>();
        if (mMapQuote.containsKey(name)) {
            list.addAll(mMapQuote.get(name).getList());
        }
        return list;
    }

}
