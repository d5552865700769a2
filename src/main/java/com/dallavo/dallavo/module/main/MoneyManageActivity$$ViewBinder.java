/*
 * Wires MoneyManageActivity's four labelled buttons and the tv_all_money view to the activity's
 * onClick. Each required view gets a DebouncingOnClickListener, which drops rapid repeat clicks
 * before forwarding to onClick. tv_all_money has no field, so it is only looked up for its
 * listener.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class MoneyManageActivity$$ViewBinder<T extends com.dallavo.dallavo.module.main.MoneyManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched once and used both for the field cast and for attaching the listener.
    view = finder.findRequiredView(source, R.id.tv_put_money, "field 'tvPutMoney' and method 'onClick'");
    target.tvPutMoney = finder.castView(view, R.id.tv_put_money, "field 'tvPutMoney'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bank_deposit, "field 'tvBankDeposit' and method 'onClick'");
    target.tvBankDeposit = finder.castView(view, R.id.tv_bank_deposit, "field 'tvBankDeposit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_get_money, "field 'tvGetMoney' and method 'onClick'");
    target.tvGetMoney = finder.castView(view, R.id.tv_get_money, "field 'tvGetMoney'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_flowing_water, "field 'tvFlowingWater' and method 'onClick'");
    target.tvFlowingWater = finder.castView(view, R.id.tv_flowing_water, "field 'tvFlowingWater'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The description names only the method because no field is bound to this view.
    view = finder.findRequiredView(source, R.id.tv_all_money, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four bound fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvPutMoney = null;
    target.tvBankDeposit = null;
    target.tvGetMoney = null;
    target.tvFlowingWater = null;
  }
}
