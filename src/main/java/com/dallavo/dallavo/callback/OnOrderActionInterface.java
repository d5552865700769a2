package com.dallavo.dallavo.callback;

import com.dallavo.dallavo.module.order.orderdata.IViewData;

/**
 * The order screen keeps each order form's input by view type and shows their error prompt.
 */
public interface OnOrderActionInterface {
    IViewData getViewData(int viewType);

    void resetViewData(int viewType, IViewData viewData);

    void showErrorPromptView(String content);

    void dimissErrorPromptView();
}
