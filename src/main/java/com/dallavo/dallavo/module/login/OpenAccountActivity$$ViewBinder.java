/*
 * Wires OpenAccountActivity's view fields and click handling to its layout. bind looks up five
 * views by id and stores them on the target. It then attaches one listener to each of four
 * buttons, and every listener forwards to the same target.onClick, which tells them apart by view
 * id. unbind clears only the stored fields.
 */
package com.dallavo.dallavo.module.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class OpenAccountActivity$$ViewBinder<T extends OpenAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so each
    // of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_demo_action, "field 'llDemoActionView'");
    target.llDemoActionView = finder.castView(view, R.id.ll_demo_action, "field 'llDemoActionView'");
    view = finder.findRequiredView(source, R.id.ll_real_action, "field 'llRealActionView'");
    target.llRealActionView = finder.castView(view, R.id.ll_real_action, "field 'llRealActionView'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'");
    target.tv_prompt = finder.castView(view, R.id.tv_prompt, "field 'tv_prompt'");
    // The button is looked up only to attach a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.btn_gotohome, "method 'onClick'");
    // The debouncing listener drops repeat taps that arrive before it re-enables, on top of the
    // isLogining guard in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gototrade, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gotoRed, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gotodeposit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the five fields are reset.
   */
  @Override public void unbind(T target) {
    target.llDemoActionView = null;
    target.llRealActionView = null;
    target.etUsername = null;
    target.etPassword = null;
    target.tv_prompt = null;
  }
}
