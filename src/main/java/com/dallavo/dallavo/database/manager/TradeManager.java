/*
 * Keeps a process-wide, in-memory cache of trade orders in two maps keyed by OrderId, one for open
 * orders and one for history orders, plus a single GroupEntity. Every public method is
 * synchronized on the one instance, so threads calling it see consistent maps. putTradeInfos
 * routes each incoming order by its Operation value: a value of 1 moves the order out of the open
 * map and stores a history copy built by toHistory, and any other value inserts or replaces it.
 * The list getters return new ArrayLists in HashMap iteration order, not insertion order.
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.bean.socket.GroupEntity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TradeManager {

    protected String TAG = "" + getClass().getSimpleName().toString();

    private GroupEntity groupEntity;

    /**
     * Open orders; a second put with the same OrderId replaces the earlier bean, so each id holds
     * at most one entry.
     */
    private HashMap<String, TradeInfoEntity.DataBean> mMapTradeInfo = new HashMap<>();

    private HashMap<String, TradeHistoryEntity.DataBean> mMapTradeHistory = new HashMap<>();

    private TradeManager() {
    }

    /**
     * The holder class is loaded on the first instance() call, and class initialization creates
     * INSTANCE exactly once even with concurrent callers.
     */
    private static class TradeHold {
        private static TradeManager INSTANCE = new TradeManager();
    }

    public static TradeManager instance() {
        return TradeHold.INSTANCE;
    }

    /**
     * 清空
     */
    public synchronized void clear() {
        mMapTradeInfo.clear();
        mMapTradeHistory.clear();
        // Unlike clearCurrTrade and clearHistoryTrade, this also drops the stored group.
        groupEntity = null;
    }

    /**
     * 清空当前
     */
    public synchronized void clearCurrTrade() {
        mMapTradeInfo.clear();
    }

    /**
     * 清空历史
     */
    public synchronized void clearHistoryTrade() {
        mMapTradeHistory.clear();
    }

    /**
     * 插入一条数据（当前）
     */
    public synchronized void putTradeInfo(TradeInfoEntity.DataBean trade) {
        mMapTradeInfo.put(trade.OrderId, trade);
    }

    /**
     * 删除一条数据（当前）
     */
    public synchronized void delTradeInfo(String id) {
        mMapTradeInfo.remove(id);
    }

    /**
     * 插入（或者更新）一组数据（当前）
     */
    public synchronized void putTradeInfos(List<TradeInfoEntity.DataBean> trades) {
        if (trades != null) {
            for (TradeInfoEntity.DataBean trade : trades) {
                // Operation 1 takes the order out of the open map and stores a history copy under
                // the same OrderId, replacing any older history entry. For example, [A with
                // Operation 0, B with Operation 1] leaves A open and B only in history.
                if (trade.Operation == 1) {
                    mMapTradeInfo.remove(trade.OrderId);
                    putTradeHistory(toHistory(trade));
                } else {
                    mMapTradeInfo.put(trade.OrderId, trade);
                }
            }
        }
    }

    /**
     * 通过id获取订单信息
     */
    public synchronized TradeInfoEntity.DataBean getTradeInfo(String id) {
        return mMapTradeInfo.get(id);
    }

    /**
     * 获取所有的当前订单信息
     */
    public synchronized List<TradeInfoEntity.DataBean> getAllTradeInfo() {
        Collection<TradeInfoEntity.DataBean> c = mMapTradeInfo.values();
        List<TradeInfoEntity.DataBean> beanList = new ArrayList<>();
        // Copying into a new list keeps later map changes out of the caller's list, though the
        // beans themselves are the same objects.
        beanList.addAll(c);
        return beanList;
    }

    /**
     * 插入一条数据（历史）
     */
    public synchronized void putTradeHistory(TradeHistoryEntity.DataBean trade) {
        mMapTradeHistory.put(trade.OrderId, trade);
    }

    /**
     * 删除一条数据（历史）
     */
    public synchronized void delTradeHistory(String id) {
        mMapTradeHistory.remove(id);
    }

    /**
     * 插入（或者更新）一组数据（历史）
     */
    public synchronized void putTradeHistorys(List<TradeHistoryEntity.DataBean> trades) {
        if (trades != null) {
            for (TradeHistoryEntity.DataBean trade : trades) {
                // Unlike putTradeInfos, there is no Operation check; each entry simply overwrites
                // by OrderId.
                mMapTradeHistory.put(trade.OrderId, trade);
            }
        }
    }

    /**
     * 通过id获取订单信息
     */
    public synchronized TradeHistoryEntity.DataBean getTradeHistory(String id) {
        return mMapTradeHistory.get(id);
    }

    /**
     * 获取所有的历史订单信息
     */
    public synchronized List<TradeHistoryEntity.DataBean> getAllTradeHistory() {
        Collection<TradeHistoryEntity.DataBean> c = mMapTradeHistory.values();
        List<TradeHistoryEntity.DataBean> beanList = new ArrayList<>();
        beanList.addAll(c);
        return beanList;
    }


    public synchronized void putGroupEntity(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
    }

    public synchronized GroupEntity getGroupEntity() {
        return groupEntity;
    }

    /**
     * Builds a new history bean field by field; any history field not assigned here keeps the
     * default of a freshly constructed DataBean.
     */
    private TradeHistoryEntity.DataBean toHistory(TradeInfoEntity.DataBean tradeInfo) {
        TradeHistoryEntity.DataBean tradeHistory = new TradeHistoryEntity.DataBean();
        tradeHistory.OrderId = tradeInfo.OrderId;
        tradeHistory.Symbol = tradeInfo.Symbol;
        tradeHistory.Command = tradeInfo.Command;
        tradeHistory.Volume = tradeInfo.Volume;
        tradeHistory.OpenTime = tradeInfo.OpenTime;
        tradeHistory.OpenPrice = tradeInfo.OpenPrice;
        tradeHistory.ClosePrice = tradeInfo.ClosePrice;
        tradeHistory.CloseTime = tradeInfo.CloseTime;
        tradeHistory.StopLoss = tradeInfo.StopLoss;
        tradeHistory.OrderSwaps = tradeInfo.OrderSwaps;
        tradeHistory.TakeProfit = tradeInfo.TakeProfit;
        tradeHistory.Profit = tradeInfo.Profit;
        tradeHistory.Commission = tradeInfo.Commission;
        tradeHistory.Taxes = tradeInfo.Taxes;
        tradeHistory.Digits = tradeInfo.Digits;
        return tradeHistory;
    }
}
