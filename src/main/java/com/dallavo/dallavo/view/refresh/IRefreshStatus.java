/*
 * Callbacks a pull-to-refresh header receives for refresh state changes and drag progress.
 */
package com.dallavo.dallavo.view.refresh;

public interface IRefreshStatus {
    void reset();
    void pullToRefresh();
    void releaseToRefresh();
    void refreshing();
    void pullProgress(float dragHeight, float triggerHeight);
}
