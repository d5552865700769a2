/*
 * Wires IndexSelectParamsActivity's index list, prompt text, parameter list and two buttons to
 * views found in the given source, and clears them again on unbind. Each findRequiredView fails
 * when its id is absent from the layout, and castView casts the view to the field's declared type.
 * The save and recovery buttons both send clicks through a debouncing listener to the same
 * target.onClick, which tells them apart by view id.
 */
package com.dallavo.dallavo.module.chart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class IndexSelectParamsActivity$$ViewBinder<T extends com.dallavo.dallavo.module.chart.IndexSelectParamsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'");
    target.tv_prompt = finder.castView(view, R.id.tv_prompt, "field 'tv_prompt'");
    view = finder.findRequiredView(source, R.id.params_contanier, "field 'params_contanier'");
    target.params_contanier = finder.castView(view, R.id.params_contanier, "field 'params_contanier'");
    // The description string names both the field and the click method, so a missing view reports
    // both bindings.
    view = finder.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = finder.castView(view, R.id.bt_save, "field 'bt_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_recovery, "field 'bt_recovery' and method 'onClick'");
    target.bt_recovery = finder.castView(view, R.id.bt_recovery, "field 'bt_recovery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the activity's references to the views once unbinding
    // happens.
    target.recyclerView = null;
    target.tv_prompt = null;
    target.params_contanier = null;
    target.bt_save = null;
    target.bt_recovery = null;
  }
}
