/*
 * Callback with one no-argument method, event(), for implementers to react to.
 */
package com.dallavo.dallavo.kchart.listener;

public interface OnKLineTouchDisableListener {
    public void event();
}
