/*
 * Binds the login fragment's views and listeners with ButterKnife. bind looks up each id in the
 * source and stores the view in the matching field of the target. It also attaches listeners that
 * forward to the target's onClick or onChanged. Click listeners are DebouncingOnClickListener
 * instances, so repeated clicks in quick succession are dropped before they reach onClick. unbind
 * only clears the stored fields and leaves the listeners on the views.
 */
package com.dallavo.dallavo.module.login.fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so an id missing from the layout throws, and the quoted
   * text names the field or method that failed. The single view variable is reused for each id in
   * turn.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.et_username, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.iv_username_close, "field 'mIvUserNameClose' and method 'onClick'");
    target.mIvUserNameClose = finder.castView(view, R.id.iv_username_close, "field 'mIvUserNameClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.iv_password_close, "field 'mIvPassWordClose' and method 'onClick'");
    target.mIvPassWordClose = finder.castView(view, R.id.iv_password_close, "field 'mIvPassWordClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // checkbox_save is kept in a field and also given a listener, so the target can read its state
    // later. checkbox_show is only given a listener, so the target sees it just through the button
    // argument of onChanged.
    view = finder.findRequiredView(source, R.id.checkbox_save, "field 'checkboxSave' and method 'onChanged'");
    target.checkboxSave = finder.castView(view, R.id.checkbox_save, "field 'checkboxSave'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.checkbox_show, "method 'onChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChanged(p0, p1);
        }
      });
    // The remaining ids have no field and only route clicks to onClick, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ll_market, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_newsimu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_newreal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five bound fields are nulled, which is why unbind has five lines even though bind
   * wires ten ids.
   */
  @Override public void unbind(T target) {
    target.mEtUserName = null;
    target.mIvUserNameClose = null;
    target.mEtPassword = null;
    target.mIvPassWordClose = null;
    target.checkboxSave = null;
  }
}
