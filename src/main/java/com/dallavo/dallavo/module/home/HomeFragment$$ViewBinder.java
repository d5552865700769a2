/*
 * Finds the home fragment's recycler view, refresh layout and toolbar by id in the source view,
 * casts each one and assigns it to the matching field. unbind sets the same three fields back to
 * null.
 */
package com.dallavo.dallavo.module.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.view.HomeToolbar;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name is the description
    // it reports in that failure.
    view = finder.findRequiredView(source, R.id.home_recyclerView, "field 'homeRecyclerView'");
    target.homeRecyclerView = finder.castView(view, R.id.home_recyclerView, "field 'homeRecyclerView'");
    view = finder.findRequiredView(source, R.id.refreshlayout, "field 'refreshlayout'");
    target.refreshlayout = finder.castView(view, R.id.refreshlayout, "field 'refreshlayout'");
    view = finder.findRequiredView(source, R.id.homeToolbar, "field 'homeToolbar'");
    target.homeToolbar = finder.castView(view, R.id.homeToolbar, "field 'homeToolbar'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, refreshlayout is null, which is why the fragment's async callbacks check it
    // before use.
    target.homeRecyclerView = null;
    target.refreshlayout = null;
    target.homeToolbar = null;
  }
}
