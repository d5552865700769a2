/*
 * Binds ForgetPwdActivity's annotated fields to views in its layout and routes clicks on btn_next
 * to target.onClick through ButterKnife's debouncing listener, which drops rapid repeat clicks.
 * bind must run before the activity reads btnNext, etName or etPhoneOrEmail; unbind clears those
 * same three fields.
 */
package com.dallavo.dallavo.module.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field and method
    // in its message.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone_or_email, "field 'etPhoneOrEmail'");
    target.etPhoneOrEmail = finder.castView(view, R.id.et_phone_or_email, "field 'etPhoneOrEmail'");
  }

  @Override public void unbind(T target) {
    target.btnNext = null;
    target.etName = null;
    target.etPhoneOrEmail = null;
  }
}
