/*
 * Binds the fragment's refresh layout and recycler view by looking up their ids in the source and
 * casting them into its package-visible fields. Unbind clears both fields again.
 */
package com.dallavo.dallavo.module.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallavo.dallavo.R;

public class NewsListFragment$$ViewBinder<T extends com.dallavo.dallavo.module.news.NewsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not found, so the
    // layout and the fragment must agree on both ids.
    view = finder.findRequiredView(source, R.id.refreshlayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshlayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.recycleview = null;
  }
}
