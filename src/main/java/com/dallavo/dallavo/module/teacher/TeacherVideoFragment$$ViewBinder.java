/*
 * Looks up the required view with id recycleview in the source, casts it and stores it in the
 * fragment's recyclerView field; unbind clears that field so the fragment no longer holds the
 * view.
 */
package com.dallavo.dallavo.module.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.view.SlideFrameRecyclerView;

public class TeacherVideoFragment$$ViewBinder<T extends TeacherVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
