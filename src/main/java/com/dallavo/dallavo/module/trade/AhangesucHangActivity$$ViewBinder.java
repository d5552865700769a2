/*
 * Binds seven required views of AhangesucHangActivity by id into its fields and routes clicks on
 * the share button and on the root layout to the activity's single onClick method.
 * findRequiredView fails when an id is absent, using the description string to name the field in
 * question. unbind sets each field that bind assigned back to null; the click listeners stay
 * attached to their views.
 */
package com.dallavo.dallavo.module.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class AhangesucHangActivity$$ViewBinder<T extends AhangesucHangActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_ahangesuc_hang_money, "field 'tvAhangesucHangMoney'");
    target.tvAhangesucHangMoney = finder.castView(view, R.id.tv_ahangesuc_hang_money, "field 'tvAhangesucHangMoney'");
    view = finder.findRequiredView(source, R.id.tv_stop_loss, "field 'tvStopLoss'");
    target.tvStopLoss = finder.castView(view, R.id.tv_stop_loss, "field 'tvStopLoss'");
    view = finder.findRequiredView(source, R.id.tv_stop_profit, "field 'tvStopProfit'");
    target.tvStopProfit = finder.castView(view, R.id.tv_stop_profit, "field 'tvStopProfit'");
    view = finder.findRequiredView(source, R.id.btn_share_trad, "field 'mBtnView' and method 'onClick'");
    target.mBtnView = finder.castView(view, R.id.btn_share_trad, "field 'mBtnView'");
    // The debouncing listener drops taps that arrive in quick succession, so onClick runs once for
    // a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout gets the same kind of listener, so both ids reach one onClick that switches
    // on the view id.
    view = finder.findRequiredView(source, R.id.activity_close_success, "field 'activityCloseSuccess' and method 'onClick'");
    target.activityCloseSuccess = finder.castView(view, R.id.activity_close_success, "field 'activityCloseSuccess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTime = null;
    target.tvDetail = null;
    target.tvAhangesucHangMoney = null;
    target.tvStopLoss = null;
    target.tvStopProfit = null;
    target.mBtnView = null;
    target.activityCloseSuccess = null;
  }
}
