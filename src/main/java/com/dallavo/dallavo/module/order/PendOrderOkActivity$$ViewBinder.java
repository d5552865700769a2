/*
 * Generated ButterKnife binder for the pending-order success screen. It finds both buttons and
 * both text views in the source and stores each in the activity's field. unbind nulls all four
 * fields.
 */
package com.dallavo.dallavo.module.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class PendOrderOkActivity$$ViewBinder<T extends PendOrderOkActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
      // findRequiredView throws, naming the field and the method, if the layout lacks this id.
      view = (View) finder.findRequiredView(source, R.id.btn_check_my_cancelled, "field 'btnCheckMyCancelled' and method 'onClick'");
      target.btnCheckMyCancelled = (Button) finder.castView(view, R.id.btn_check_my_cancelled, "field 'btnCheckMyCancelled'");
      // Both buttons get a DebouncingOnClickListener that forwards to the activity's onClick. The
      // activity's switch on view id therefore decides the action, and rapid repeat taps are
      // ignored.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.btn_continue_trading, "field 'btnContinueTrading' and method 'onClick'");
      target.btnContinueTrading = (Button) finder.castView(view, R.id.btn_continue_trading, "field 'btnContinueTrading'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
      target.tvOrderTime = (TextView) finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
      view = (View) finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
      target.tvOrderInfo = (TextView) finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    }

  @Override
  public void unbind(T target) {
    target.btnCheckMyCancelled = null;
    target.btnContinueTrading = null;
    target.tvOrderTime = null;
    target.tvOrderInfo = null;
  }
}
