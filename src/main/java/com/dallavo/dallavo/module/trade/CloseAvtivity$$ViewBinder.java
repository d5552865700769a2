/*
 * Connects a CloseAvtivity instance to its layout. bind looks up each view by resource id from the
 * supplied source, casts it to the target field's type and stores it. For the seven tappable views
 * it also installs a click listener that forwards to the activity's single onClick method. unbind
 * reverses only the field side by nulling the same seventeen references, so bind must run before
 * the activity touches its views and unbind only after it is done with them.
 */
package com.dallavo.dallavo.module.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

/**
 * Generic in T so the same binder can also write straight into the package-visible fields of a
 * CloseAvtivity subclass.
 */
public class CloseAvtivity$$ViewBinder<T extends CloseAvtivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails binding at once,
   * with the quoted text naming the field, instead of leaving a null field for later code. The
   * local view is reused for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_close_introduce, "field 'tvCloseIntroduce'");
    target.tvCloseIntroduce = finder.castView(view, R.id.tv_close_introduce, "field 'tvCloseIntroduce'");
    view = finder.findRequiredView(source, R.id.iv_minus, "field 'mIvHandSub' and method 'onClick'");
    target.mIvHandSub = finder.castView(view, R.id.iv_minus, "field 'mIvHandSub'");
    // DebouncingOnClickListener damps rapid repeated taps so they do not each reach onClick, which
    // matters most for the steppers and the close button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // Every listener calls the same onClick, which tells the views apart by id, so each id
        // wired here needs a matching case there.
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvHandAdd' and method 'onClick'");
    target.mIvHandAdd = finder.castView(view, R.id.iv_add, "field 'mIvHandAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The lot and deviation input fields get no listener here; their touch listeners and text
    // watchers are installed by the activity's initViews.
    view = finder.findRequiredView(source, R.id.et_volume, "field 'mEtHand'");
    target.mEtHand = finder.castView(view, R.id.et_volume, "field 'mEtHand'");
    view = finder.findRequiredView(source, R.id.tv_hand_empty, "field 'mTvHandEmpty' and method 'onClick'");
    target.mTvHandEmpty = finder.castView(view, R.id.tv_hand_empty, "field 'mTvHandEmpty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_deviation, "field 'mEtDeviration'");
    target.mEtDeviration = finder.castView(view, R.id.et_deviation, "field 'mEtDeviration'");
    view = finder.findRequiredView(source, R.id.iv_minus_deviation, "field 'ivMinusDeviation' and method 'onClick'");
    target.ivMinusDeviation = finder.castView(view, R.id.iv_minus_deviation, "field 'ivMinusDeviation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_deviation, "field 'ivAddDeviation' and method 'onClick'");
    target.ivAddDeviation = finder.castView(view, R.id.iv_add_deviation, "field 'ivAddDeviation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // tvBtnClose is both stored and wired, because the activity disables and re-enables it around
    // a pending close request.
    view = finder.findRequiredView(source, R.id.tv_btn_close, "field 'tvBtnClose' and method 'onClick'");
    target.tvBtnClose = finder.castView(view, R.id.tv_btn_close, "field 'tvBtnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sell_price, "field 'tvSellPrice'");
    target.tvSellPrice = finder.castView(view, R.id.tv_sell_price, "field 'tvSellPrice'");
    view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tvBuyPrice'");
    target.tvBuyPrice = finder.castView(view, R.id.tv_buy_price, "field 'tvBuyPrice'");
    view = finder.findRequiredView(source, R.id.tv_stop_profit, "field 'tvProfit'");
    target.tvProfit = finder.castView(view, R.id.tv_stop_profit, "field 'tvProfit'");
    view = finder.findRequiredView(source, R.id.profitview, "field 'profitview'");
    target.profitview = finder.castView(view, R.id.profitview, "field 'profitview'");
    view = finder.findRequiredView(source, R.id.tv_handnumber, "field 'tvHandNum'");
    target.tvHandNum = finder.castView(view, R.id.tv_handnumber, "field 'tvHandNum'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    view = finder.findRequiredView(source, R.id.tv_deviation, "field 'tvDeviation'");
    target.tvDeviation = finder.castView(view, R.id.tv_deviation, "field 'tvDeviation'");
    view = finder.findRequiredView(source, R.id.tv_deviation_empty, "field 'emptyPian' and method 'onClick'");
    target.emptyPian = finder.castView(view, R.id.tv_deviation_empty, "field 'emptyPian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Drops every reference taken in bind. The click listeners stay on the views, and any later use
   * of these fields on the target finds null.
   */
  @Override public void unbind(T target) {
    target.tvCloseIntroduce = null;
    target.mIvHandSub = null;
    target.mIvHandAdd = null;
    target.mEtHand = null;
    target.mTvHandEmpty = null;
    target.mEtDeviration = null;
    target.ivMinusDeviation = null;
    target.ivAddDeviation = null;
    target.tvBtnClose = null;
    target.tvSellPrice = null;
    target.tvBuyPrice = null;
    target.tvProfit = null;
    target.profitview = null;
    target.tvHandNum = null;
    target.tvPrompt = null;
    target.tvDeviation = null;
    target.emptyPian = null;
  }
}
