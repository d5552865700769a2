/*
 * Callback reporting the cross line's candle, y value and position as it moves, plus a hide
 * notice.
 */
package com.dallavo.dallavo.kchart.listener;

import com.dallavo.dallavo.kchart.entity.KCandleObj;

public interface OnKCrossLineMoveListener {
    public void onCrossLineMove(KCandleObj candleData,double y, int position);

    public void onCrossLineHide();
}
