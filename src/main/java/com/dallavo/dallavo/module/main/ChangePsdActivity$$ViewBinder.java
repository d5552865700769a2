/*
 * Wires ChangePsdActivity to its layout. The three password inputs, the confirm button and the
 * reset image are looked up by id and cast into the activity's fields. Both clickable views get
 * debounced listeners that call the same onClick, which tells them apart by id. unbind nulls all
 * five fields.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class ChangePsdActivity$$ViewBinder<T extends ChangePsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_firme_pwd, "field 'etFirmePwd'");
    target.etFirmePwd = finder.castView(view, R.id.et_firme_pwd, "field 'etFirmePwd'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'btnComfirm' and method 'onClick'");
    target.btnComfirm = finder.castView(view, R.id.btn_comfirm, "field 'btnComfirm'");
    // The listener passes the clicked view on, so onClick can switch on its id;
    // DebouncingOnClickListener ignores extra clicks that arrive before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_again, "field 'btnAgain' and method 'onClick'");
    target.btnAgain = finder.castView(view, R.id.btn_again, "field 'btnAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etCode = null;
    target.etNewPwd = null;
    target.etFirmePwd = null;
    target.btnComfirm = null;
    target.btnAgain = null;
  }
}
