/*
 * Orders closed trade records newest first by parsing each CloseTime with DateUtil.getTimeLong
 * after every "T" is replaced by a space; any pair that is not two TradeHistoryEntity.DataBean
 * objects compares as equal.
 */
package com.dallavo.dallavo.utils.comparator;

import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.utils.DateUtil;

import java.util.Comparator;

/**
 * 历史订单排序器
 */
public class HistoryTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        int flag = 0;
        if (o1 instanceof TradeHistoryEntity.DataBean && o2 instanceof TradeHistoryEntity.DataBean) {
            long o1Time = DateUtil.getTimeLong(((TradeHistoryEntity.DataBean) o1).CloseTime.replaceAll("T", " "));
            long o2Time = DateUtil.getTimeLong(((TradeHistoryEntity.DataBean) o2).CloseTime.replaceAll("T", " "));
            // With times 1000 and 2000 the result is 1000 and the method returns 1, so o1 sorts
            // after o2. Mapping the sign to ±1 avoids narrowing a long difference to int.
            long result = o2Time - o1Time;
            if (result != 0) {
                flag = result > 0 ? 1 : -1;
            }
        }
        return flag;
    }
}
