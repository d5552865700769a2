/*
 * Attaches SelectIndexDialog's close area, show and hide labels and its two indicator grids from
 * the given source, and clears them on unbind. Each lookup fails when its id is absent from the
 * layout.
 */
package com.dallavo.dallavo.module.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class SelectIndexDialog$$ViewBinder<T extends SelectIndexDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'closeDialog'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // A click on the close area reaches closeDialog through a debouncing listener; show and hide
    // get no listener here, because the dialog sets its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_show, "field 'show'");
    target.show = finder.castView(view, R.id.tv_show, "field 'show'");
    view = finder.findRequiredView(source, R.id.tv_hide, "field 'hide'");
    target.hide = finder.castView(view, R.id.tv_hide, "field 'hide'");
    // recycle_zhu feeds the main-chart grid and recycle_fu the assistant grid.
    view = finder.findRequiredView(source, R.id.recycle_zhu, "field 'recyclerViewMain'");
    target.recyclerViewMain = finder.castView(view, R.id.recycle_zhu, "field 'recyclerViewMain'");
    view = finder.findRequiredView(source, R.id.recycle_fu, "field 'recyclerViewAssistant'");
    target.recyclerViewAssistant = finder.castView(view, R.id.recycle_fu, "field 'recyclerViewAssistant'");
  }

  @Override
  public void unbind(T target) {
    // Drops every view reference bound above.
    target.close = null;
    target.show = null;
    target.hide = null;
    target.recyclerViewMain = null;
    target.recyclerViewAssistant = null;
  }
}
