/*
 * Callback that receives the candle object whenever a price change is reported.
 */
package com.dallavo.dallavo.module.trade.interfa;

import com.dallavo.dallavo.kchart.entity.KCandleObj;

public interface OnPriceListener {
    void onPriceChanged(KCandleObj candleObj);
}
