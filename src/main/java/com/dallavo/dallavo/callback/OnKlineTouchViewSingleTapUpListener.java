package com.dallavo.dallavo.callback;

/**
 * A single tap on the candle chart.
 */
public interface OnKlineTouchViewSingleTapUpListener {
    void onSingleTapUp();
}
