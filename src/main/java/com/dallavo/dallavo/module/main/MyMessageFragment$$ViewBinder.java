/*
 * Connects a MyMessageFragment to its layout: bind looks up the refresh layout and the list by id
 * and stores them in the fragment's fields, failing if either view is absent, and unbind clears
 * them.
 */
package com.dallavo.dallavo.module.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallavo.dallavo.R;

public class MyMessageFragment$$ViewBinder<T extends MyMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshlayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshlayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
  }

  /**
   * Nulling both fields drops the fragment's hold on the destroyed views.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.recycleview = null;
  }
}
