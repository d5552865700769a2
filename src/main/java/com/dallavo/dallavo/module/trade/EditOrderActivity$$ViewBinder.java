/*
 * Implements the ButterKnife view binding for the order edit screen. bind looks up fourteen views
 * in the source by id, casts each one to the type of the matching field and stores it in that
 * field of the target activity. It also attaches the click handler for the change button. unbind
 * later sets every one of those fields back to null. bind has to run before the activity reads any
 * of these fields, because until then they are all null.
 */
package com.dallavo.dallavo.module.trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.kchart.profit.ProfitView;

/**
 * The binder is generic over T, so it serves the activity or any subclass of it. It assigns the
 * fields directly from another class, so the target's bound fields cannot be private.
 */
public class EditOrderActivity$$ViewBinder<T extends com.dallavo.dallavo.module.trade.EditOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // view listed here must exist. castView then converts the found view to the field's declared
    // type, and its description is used if that cast fails.
    view = finder.findRequiredView(source, R.id.tv_change_introduce, "field 'tvChangeIntroduce'");
    target.tvChangeIntroduce = finder.castView(view, R.id.tv_change_introduce, "field 'tvChangeIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_sell_price, "field 'tvSellPrice'");
    target.tvSellPrice = finder.castView(view, R.id.tv_sell_price, "field 'tvSellPrice'");
    view = finder.findRequiredView(source, R.id.tv_tv_buy_price, "field 'tvBuyPrice'");
    target.tvBuyPrice = finder.castView(view, R.id.tv_tv_buy_price, "field 'tvBuyPrice'");
    view = finder.findRequiredView(source, R.id.tv_btn_change, "field 'tvBtnChange' and method 'onClick'");
    target.tvBtnChange = finder.castView(view, R.id.tv_btn_change, "field 'tvBtnChange'");
    // The debouncing listener forwards each tap to the activity's onClick and filters rapid
    // repeated taps. This keeps a quick double tap from starting two change requests back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_stop_loss, "field 'etStopLoss'");
    target.etStopLoss = finder.castView(view, R.id.et_stop_loss, "field 'etStopLoss'");
    view = finder.findRequiredView(source, R.id.et_take_profit, "field 'etTakeProfit'");
    target.etTakeProfit = finder.castView(view, R.id.et_take_profit, "field 'etTakeProfit'");
    view = finder.findRequiredView(source, R.id.profitview, "field 'profitview'");
    target.profitview = finder.castView(view, R.id.profitview, "field 'profitview'");
    view = finder.findRequiredView(source, R.id.tv_stop_loss, "field 'tvStopLoss'");
    target.tvStopLoss = finder.castView(view, R.id.tv_stop_loss, "field 'tvStopLoss'");
    view = finder.findRequiredView(source, R.id.tv_stop_profit, "field 'tvProfit'");
    target.tvProfit = finder.castView(view, R.id.tv_stop_profit, "field 'tvProfit'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    view = finder.findRequiredView(source, R.id.tv_stop_loss_empty, "field 'tvEmptyLoss'");
    target.tvEmptyLoss = finder.castView(view, R.id.tv_stop_loss_empty, "field 'tvEmptyLoss'");
    view = finder.findRequiredView(source, R.id.tv_stop_profit_empty, "field 'tvEmptyProfit'");
    target.tvEmptyProfit = finder.castView(view, R.id.tv_stop_profit_empty, "field 'tvEmptyProfit'");
    view = finder.findRequiredView(source, R.id.tv_change_mo, "field 'tvChangeWei'");
    target.tvChangeWei = finder.castView(view, R.id.tv_change_mo, "field 'tvChangeWei'");
    view = finder.findRequiredView(source, R.id.tv_price_or_point, "field 'tvPriceOrPoint'");
    target.tvPriceOrPoint = finder.castView(view, R.id.tv_price_or_point, "field 'tvPriceOrPoint'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listener set in bind stays attached to
    // the button view.
    target.tvChangeIntroduce = null;
    target.tvSellPrice = null;
    target.tvBuyPrice = null;
    target.tvBtnChange = null;
    target.etStopLoss = null;
    target.etTakeProfit = null;
    target.profitview = null;
    target.tvStopLoss = null;
    target.tvProfit = null;
    target.tvPrompt = null;
    target.tvEmptyLoss = null;
    target.tvEmptyProfit = null;
    target.tvChangeWei = null;
    target.tvPriceOrPoint = null;
  }
}
