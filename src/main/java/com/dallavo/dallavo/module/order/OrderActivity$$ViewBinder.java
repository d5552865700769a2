/*
 * Binds OrderActivity's widgets and click handlers to views from the activity_order layout, in
 * Butter Knife's generated form. bind looks up each required view by id, casts it into the
 * matching activity field, and routes clicks on tv_simple, tv_custom and rl_Symbol to the
 * activity's onClick through a debouncing listener. rl_Symbol receives only the click handler and
 * has no field. unbind clears the five view fields but leaves the click listeners on the views.
 */
package com.dallavo.dallavo.module.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

// Generated code from Butter Knife. Do not modify!
public class OrderActivity$$ViewBinder<T extends com.dallavo.dallavo.module.order.OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so a
    // renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.tv_simple, "field 'tvSimple' and method 'onClick'");
    target.tvSimple = finder.castView(view, R.id.tv_simple, "field 'tvSimple'");
    // DebouncingOnClickListener passes the click on to onClick with the clicked view, which the
    // activity's switch then tells apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_custom, "field 'tvCustom' and method 'onClick'");
    target.tvCustom = finder.castView(view, R.id.tv_custom, "field 'tvCustom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_Symbol, "field 'tvCurrentSymbol'");
    target.tvCurrentSymbol = finder.castView(view, R.id.tv_Symbol, "field 'tvCurrentSymbol'");
    view = finder.findRequiredView(source, R.id.tv_vaildPrompt, "field 'tvVaildPrompt'");
    target.tvVaildPrompt = finder.castView(view, R.id.tv_vaildPrompt, "field 'tvVaildPrompt'");
    view = finder.findRequiredView(source, R.id.rl_Symbol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvSimple = null;
    target.tvCustom = null;
    target.toolbar = null;
    target.tvCurrentSymbol = null;
    target.tvVaildPrompt = null;
  }
}
