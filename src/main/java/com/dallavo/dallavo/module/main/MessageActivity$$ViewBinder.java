/*
 * Binds MessageActivity's tab strip and view pager from the layout, and clears both in unbind.
 * findRequiredView throws if either id is missing from the inflated view, so the layout must
 * contain both.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;

import butterknife.ButterKnife;

import com.dallavo.dallavo.R;

public class MessageActivity$$ViewBinder<T extends com.dallavo.dallavo.module.main.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_sliding_tabs, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tl_sliding_tabs, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.vp_viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.vp_viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.viewpager = null;
  }
}
