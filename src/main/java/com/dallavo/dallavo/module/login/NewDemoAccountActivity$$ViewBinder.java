/*
 * Connects the views of NewDemoAccountActivity to its fields and sends clicks on seven of them to
 * its single onClick(View) method. bind looks up each view by resource id in the given source and
 * casts it to the type of the field. It then stores it in the activity. For the clickable views,
 * bind also installs a debouncing listener. unbind clears the same fifteen fields. bind must run
 * before the activity reads any of these fields.
 */
package com.dallavo.dallavo.module.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

/**
 * T is bounded by NewDemoAccountActivity, so the binder can assign the activity's package-private
 * fields directly, which only works because both classes share a package.
 */
public class NewDemoAccountActivity$$ViewBinder<T extends NewDemoAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step follows the same pattern: find the view, cast it into its field, and, for clickable
   * views, attach a listener. The order of steps matters only in that a missing view stops the
   * whole bind at that point.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because it only has to hold the view between the
    // lookup, the cast and the listener setup.
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error. A layout without any of these ids therefore fails at bind time rather
    // than later.
    view = finder.findRequiredView(source, R.id.et_your_name, "field 'etYourName'");
    target.etYourName = finder.castView(view, R.id.et_your_name, "field 'etYourName'");
    view = finder.findRequiredView(source, R.id.et_input_phone, "field 'etInputPhone'");
    target.etInputPhone = finder.castView(view, R.id.et_input_phone, "field 'etInputPhone'");
    view = finder.findRequiredView(source, R.id.ll_email, "field 'llEmail'");
    target.llEmail = finder.castView(view, R.id.ll_email, "field 'llEmail'");
    view = finder.findRequiredView(source, R.id.et_input_email, "field 'etEmailInput'");
    target.etEmailInput = finder.castView(view, R.id.et_input_email, "field 'etEmailInput'");
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_input_pwd, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.rbtn_phone, "field 'rbtnPhone'");
    target.rbtnPhone = finder.castView(view, R.id.rbtn_phone, "field 'rbtnPhone'");
    view = finder.findRequiredView(source, R.id.rbtn_email, "field 'rbtnEmail'");
    target.rbtnEmail = finder.castView(view, R.id.rbtn_email, "field 'rbtnEmail'");
    view = finder.findRequiredView(source, R.id.et_code_input, "field 'etCodeInput'");
    target.etCodeInput = finder.castView(view, R.id.et_code_input, "field 'etCodeInput'");
    // The description mentions both the field and the method because this view supplies a field
    // and also triggers onClick.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    // The debouncing listener drops rapid repeated clicks, so a quick double tap on a control
    // reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_lundun, "field 'rbtnLundun' and method 'onClick'");
    target.rbtnLundun = finder.castView(view, R.id.rbtn_lundun, "field 'rbtnLundun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbtn_gongjin, "field 'rbtnGongjin' and method 'onClick'");
    target.rbtnGongjin = finder.castView(view, R.id.rbtn_gongjin, "field 'rbtnGongjin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement' and method 'onClick'");
    target.cbAgreement = finder.castView(view, R.id.cb_agreement, "field 'cbAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_down, "field 'btnDown' and method 'onClick'");
    target.btnDown = finder.castView(view, R.id.btn_down, "field 'btnDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password toggle is declared as a CheckBox and is bound the same way as the buttons, so
    // each tap routes through onClick.
    view = finder.findRequiredView(source, R.id.tbtn_pwd, "field 'mTbPassword' and method 'onClick'");
    target.mTbPassword = finder.castView(view, R.id.tbtn_pwd, "field 'mTbPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are set to null. The click listeners installed in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.etYourName = null;
    target.etInputPhone = null;
    target.llEmail = null;
    target.etEmailInput = null;
    target.etPassword = null;
    target.rbtnPhone = null;
    target.rbtnEmail = null;
    target.etCodeInput = null;
    target.tvGetCode = null;
    target.rbtnLundun = null;
    target.rbtnGongjin = null;
    target.cbAgreement = null;
    target.tvAgreement = null;
    target.btnDown = null;
    target.mTbPassword = null;
  }
}
