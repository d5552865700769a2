/*
 * Notifies when a chart's cross line moves over a candle and when it hides.
 */
package com.dallavo.dallavo.module.trade.interfa;

import com.dallavo.dallavo.kchart.entity.KCandleObj;

public interface OnKCrossListener {


    /**
     * 十字线移动
     */
    void onCrossLineMove(KCandleObj obj, double value);

    void onCrossLineHide();

}
