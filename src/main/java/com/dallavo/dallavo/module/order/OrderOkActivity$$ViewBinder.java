/*
 * Generated ButterKnife binder that finds the order-time and order-info text views in the source
 * and stores them in the activity's fields. unbind clears both fields.
 */
package com.dallavo.dallavo.module.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallavo.dallavo.R;

public class OrderOkActivity$$ViewBinder<T extends OrderOkActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
      // findRequiredView throws, quoting the field description, if the layout lacks this id.
      view = (View) finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
      target.tvOrderTime = (TextView) finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
      view = (View) finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
      target.tvOrderInfo = (TextView) finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    }

  @Override
  public void unbind(T target) {
    target.tvOrderTime = null;
    target.tvOrderInfo = null;
  }
}
