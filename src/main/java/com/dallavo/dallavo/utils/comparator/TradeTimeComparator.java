/*
 * Orders open trade records newest first by OpenTime, which DateUtil.getTimeLong parses once each
 * "T" is replaced by a space; any pair that is not two TradeInfoEntity.DataBean objects compares
 * as equal.
 */
package com.dallavo.dallavo.utils.comparator;

import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.utils.DateUtil;

import java.util.Comparator;

/**
 * 交易中订单排序器
 */
public class TradeTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        int flag = 0;
        if (o1 instanceof TradeInfoEntity.DataBean && o2 instanceof TradeInfoEntity.DataBean) {
            long o1Time = DateUtil.getTimeLong(((TradeInfoEntity.DataBean) o1).OpenTime.replaceAll("T", " "));
            long o2Time = DateUtil.getTimeLong(((TradeInfoEntity.DataBean) o2).OpenTime.replaceAll("T", " "));
            long result = o2Time - o1Time;
            if (result != 0) {
                // Returning the sign as ±1, instead of casting the long difference, keeps its high
                // bits from being lost in an int.
                flag = result > 0 ? 1 : -1;
            }
        }
        return flag;
    }
}
