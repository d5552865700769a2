/*
 * Callback for single-tap, double-tap and long-press on a chart, each returning a boolean.
 */
package com.dallavo.dallavo.kchart.listener;

public interface OnKChartClickListener {
    public boolean onSingleClick();

    public boolean onDoubleClick();

    public boolean onLongPress();
}
