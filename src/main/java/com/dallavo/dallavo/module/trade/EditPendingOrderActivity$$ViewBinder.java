/*
 * Wires EditPendingOrderActivity's views: bind fills tvChangeHang and sends clicks on two image
 * views to the one onClick, which must tell them apart by view id, while unbind clears the field.
 */
package com.dallavo.dallavo.module.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

/**
 * Binds tvChangeHang and sends clicks on the delete and modify buttons to onClick.
 */
public class EditPendingOrderActivity$$ViewBinder<T extends EditPendingOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field in its
    // message.
    view = finder.findRequiredView(source, R.id.tv_change_hang, "field 'tvChangeHang'");
    target.tvChangeHang = finder.castView(view, R.id.tv_change_hang, "field 'tvChangeHang'");
    view = finder.findRequiredView(source, R.id.iv_move_hang, "method 'onClick'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_hang, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listeners stay on their views.
    target.tvChangeHang = null;
  }
}
