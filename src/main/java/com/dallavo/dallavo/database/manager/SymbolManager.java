/*
 * Holds in memory the latest quote for each symbol and the symbol definitions by name, in two
 * maps. Every method synchronizes on the single instance, which the holder class creates on the
 * first instance() call. Symbol definitions keep the order in which they were first put, because
 * they use a LinkedHashMap, while quotes have no set order.
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SymbolManager {
    private HashMap<String, QuoteEntity.DataBean> mMapQuote = new HashMap<>();
    private LinkedHashMap<String, SymbolEntity.DataBean> mMapSymbol = new LinkedHashMap<>();

    public static SymbolManager instance() {
        return SymbolHold.INSTANCE;
    }

    private SymbolManager() {
    }

    /**
     * Empties both maps under one lock, so no reader sees only one of them cleared.
     */
    public synchronized void clear() {
        mMapQuote.clear();
        mMapSymbol.clear();
    }

    public synchronized void putSymbol(SymbolEntity.DataBean bean) {
        // A symbol whose name is already present replaces the old definition but keeps its place
        // in the order.
        mMapSymbol.put(bean.Name, bean);
    }

    public synchronized void putSymbols(List<SymbolEntity.DataBean> beans) {
        // A null or empty list is ignored.
        if (beans != null && !beans.isEmpty()) {
            for (SymbolEntity.DataBean bean : beans) {
                mMapSymbol.put(bean.Name, bean);
            }
        }
    }

    public synchronized SymbolEntity.DataBean getSymbol(String name) {
        return mMapSymbol.get(name);
    }

    public synchronized List<SymbolEntity.DataBean> getAllSymbol() {
        Collection<SymbolEntity.DataBean> values = mMapSymbol.values();
        // Copies the values into a new list, so the caller can iterate it without holding the lock
        // and without seeing later changes to the map.
        List<SymbolEntity.DataBean> beanList = new ArrayList<>();
        beanList.addAll(values);
        return beanList;
    }

    public synchronized void delSymbol(String name) {
        mMapSymbol.remove(name);
    }

    public synchronized void putQuote(QuoteEntity.DataBean bean) {
        // Keyed by the bean's Symbol field, so each new quote for a symbol replaces the previous
        // one.
        mMapQuote.put(bean.Symbol, bean);
    }

    public synchronized void delQuote(String symbol) {
        mMapQuote.remove(symbol);
    }

    public synchronized void putQuotes(List<QuoteEntity.DataBean> beans) {
        if (beans != null && !beans.isEmpty()) {
            for (QuoteEntity.DataBean bean : beans) {
                mMapQuote.put(bean.Symbol, bean);
            }
        }
    }

    public synchronized boolean hasQuote(String symbol) {
        return mMapQuote.containsKey(symbol);
    }

    public synchronized boolean hasSymbol(String symbol) {
        return mMapSymbol.containsKey(symbol);
    }

    public synchronized QuoteEntity.DataBean getQuote(String symbol) {
        return mMapQuote.get(symbol);
    }

    public synchronized List<QuoteEntity.DataBean> getAllQuote() {
        // Same copy as getAllSymbol, but in HashMap order.
        Collection<QuoteEntity.DataBean> values = mMapQuote.values();
        List<QuoteEntity.DataBean> beanList = new ArrayList<>();
        beanList.addAll(values);
        return beanList;
    }

    public synchronized boolean isQuoteEmpty() {
        return mMapQuote == null || mMapQuote.isEmpty();
    }

    public synchronized boolean isSymbolEmpty() {
        return mMapSymbol == null || mMapSymbol.isEmpty();
    }

    private static class SymbolHold {
        private static SymbolManager INSTANCE = new SymbolManager();
    }
}
