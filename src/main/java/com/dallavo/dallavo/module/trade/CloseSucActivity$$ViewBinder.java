/*
 * Wires CloseSucActivity's views to its layout. bind looks up each required view under source,
 * stores four of them in the target's fields, and attaches debounced click listeners that forward
 * to target.onClick for the root layout and two buttons. unbind reverses only the field
 * assignments.
 */
package com.dallavo.dallavo.module.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class CloseSucActivity$$ViewBinder<T extends CloseSucActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a layout missing one of these ids fails at bind time with
    // the quoted description instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_loder, "field 'tvLoder'");
    target.tvLoder = finder.castView(view, R.id.tv_loder, "field 'tvLoder'");
    view = finder.findRequiredView(source, R.id.activity_close_success, "field 'activityCloseSuccess' and method 'onClick'");
    target.activityCloseSuccess = finder.castView(view, R.id.activity_close_success, "field 'activityCloseSuccess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_lossprofit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_check_trade, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvDetail = null;
    target.tvLoder = null;
    target.activityCloseSuccess = null;
  }
}
