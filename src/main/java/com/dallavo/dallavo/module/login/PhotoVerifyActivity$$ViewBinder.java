/*
 * Binds PhotoVerifyActivity's three views by id. It attaches a debounced click listener to the
 * code text and to the complete button, and both forward to target.onClick. unbind resets the
 * three fields.
 */
package com.dallavo.dallavo.module.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class PhotoVerifyActivity$$ViewBinder<T extends PhotoVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, so the same view receives each.
    view = finder.findRequiredView(source, R.id.tv_obtain_code, "field 'tvObtainCode' and method 'onClick'");
    target.tvObtainCode = finder.castView(view, R.id.tv_obtain_code, "field 'tvObtainCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // textView gets a field but no listener, so taps on it never reach onClick.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.btn_complete_registered, "field 'btnCompleteRegistered' and method 'onClick'");
    target.btnCompleteRegistered = finder.castView(view, R.id.btn_complete_registered, "field 'btnCompleteRegistered'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners stay on the views; only the references are cleared.
   */
  @Override public void unbind(T target) {
    target.tvObtainCode = null;
    target.textView = null;
    target.btnCompleteRegistered = null;
  }
}
