/*
 * Stores order-entry choices in the "order_history" preferences file: a contract count string for
 * each symbol, and one boolean flag under the key "ispoint".
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.utils.SPUtils;

public class HistoryState {
    private SPUtils spUtils = new SPUtils(MyApplication.getInstance(), "order_history");
    private static HistoryState instance = new HistoryState();

    public static HistoryState instance() {
        return instance;
    }

    /**
     * 各标的合约数
     * @param symbol
     * @param hand
     */
    public void putHandNum(String symbol, String hand) {
        // Passing null removes the symbol's entry instead of storing a null, so getHandNum then
        // gets whatever SPUtils returns for a missing key.
        if (hand == null) {
            spUtils.remove(symbol);
        } else {
            spUtils.putString(symbol, hand);
        }
    }

    public String getHandNum(String symbol) {
        return spUtils.getString(symbol);
    }

    /**
     * up or down 点击或滑动储存
     * @param isPoint
     */
    public void setPointOrder(boolean isPoint) {
        spUtils.putBoolean("ispoint", isPoint);
    }

    public boolean isPointOrder() {
        return spUtils.getBoolean("ispoint");
    }

}
