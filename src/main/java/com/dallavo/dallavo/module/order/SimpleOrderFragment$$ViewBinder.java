/*
 * Looks up each view the fragment needs by id, casts it into the matching field, and routes clicks
 * on the buy area, the sell area and the submit button to the fragment's one onClick handler. bind
 * must run before the fragment touches these fields, and unbind sets them back to null so the
 * fragment stops holding the views. Every lookup uses findRequiredView, so a layout that lacks any
 * of these ids fails during bind instead of leaving a null field.
 */
package com.dallavo.dallavo.module.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class SimpleOrderFragment$$ViewBinder<T extends SimpleOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shellPrice, "field 'tvShellPrice'");
    target.tvShellPrice = finder.castView(view, R.id.tv_shellPrice, "field 'tvShellPrice'");
    view = finder.findRequiredView(source, R.id.tv_buyPrice, "field 'tvBuyPrice'");
    target.tvBuyPrice = finder.castView(view, R.id.tv_buyPrice, "field 'tvBuyPrice'");
    view = finder.findRequiredView(source, R.id.handRadioGroup, "field 'handRadioGroup'");
    target.handRadioGroup = finder.castView(view, R.id.handRadioGroup, "field 'handRadioGroup'");
    view = finder.findRequiredView(source, R.id.rl_shell, "field 'rlShell' and method 'onClick'");
    target.rlShell = finder.castView(view, R.id.rl_shell, "field 'rlShell'");
    // ButterKnife's debouncing listener drops a repeat tap that arrives before the previous click
    // is handled, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_buy, "field 'rlBuy' and method 'onClick'");
    target.rlBuy = finder.castView(view, R.id.rl_buy, "field 'rlBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.handSetDataRowView, "field 'handRowView'");
    target.handRowView = finder.castView(view, R.id.handSetDataRowView, "field 'handRowView'");
    view = finder.findRequiredView(source, R.id.tv_Bail, "field 'tvBail'");
    target.tvBail = finder.castView(view, R.id.tv_Bail, "field 'tvBail'");
    view = finder.findRequiredView(source, R.id.tv_usableBail, "field 'tv_usableBail'");
    target.tv_usableBail = finder.castView(view, R.id.tv_usableBail, "field 'tv_usableBail'");
    // The submit button gets only a listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvShellPrice = null;
    target.tvBuyPrice = null;
    target.handRadioGroup = null;
    target.rlShell = null;
    target.rlBuy = null;
    target.handRowView = null;
    target.tvBail = null;
    target.tv_usableBail = null;
  }
}
