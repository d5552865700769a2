/*
 * Binds TeacherInfoMoreFragment's tab strip and view pager to their layout ids for ButterKnife,
 * failing if either is missing from the layout, and nulls both references on unbind.
 */
package com.dallavo.dallavo.module.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.dallavo.dallavo.R;

public class TeacherInfoMoreFragment$$ViewBinder<T extends TeacherInfoMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.viewpager = null;
  }
}
