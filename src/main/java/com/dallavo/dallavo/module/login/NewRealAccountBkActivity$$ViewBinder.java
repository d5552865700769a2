/*
 * Binds each view of the real-account form to its field on the activity and wires click handlers,
 * then clears those fields again in unbind. bind looks up every id through the finder, casts the
 * view to the field's declared type and, for five of the views, attaches a
 * DebouncingOnClickListener that forwards to one of the activity's onClick overloads. unbind nulls
 * the same nineteen fields that bind assigns, so the activity keeps no view references after
 * teardown.
 */
package com.dallavo.dallavo.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

/**
 * The type bound T is NewRealAccountBkActivity, so every field and both onClick overloads used
 * here must stay non-private on that activity.
 */
public class NewRealAccountBkActivity$$ViewBinder<T extends NewRealAccountBkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached right after its cast and
    // before view is reassigned to the next id, so moving a setOnClickListener call would attach
    // it to the wrong view.
    View view;
    // findRequiredView fails at bind time if the id is missing from the inflated layout. The
    // string argument only describes the binding in that error message.
    view = finder.findRequiredView(source, R.id.rbtn_phone, "field 'rbtnPhone'");
    // castView casts to the target field's type, which is inferred from the assignment; a layout
    // view of another class fails here rather than later in the activity.
    target.rbtnPhone = finder.castView(view, R.id.rbtn_phone, "field 'rbtnPhone'");
    view = finder.findRequiredView(source, R.id.rbtn_email, "field 'rbtnEmail'");
    target.rbtnEmail = finder.castView(view, R.id.rbtn_email, "field 'rbtnEmail'");
    view = finder.findRequiredView(source, R.id.tv_picture_verification, "field 'tvPictureVerification' and method 'onClick'");
    target.tvPictureVerification = finder.castView(view, R.id.tv_picture_verification, "field 'tvPictureVerification'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap on the code button runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rbtn_lundun, "field 'rbtnLundun'");
    target.rbtnLundun = finder.castView(view, R.id.rbtn_lundun, "field 'rbtnLundun'");
    view = finder.findRequiredView(source, R.id.rbtn_gongjin, "field 'rbtnGongjin'");
    target.rbtnGongjin = finder.castView(view, R.id.rbtn_gongjin, "field 'rbtnGongjin'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_input_pwd, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_identity, "field 'etIdentity'");
    target.etIdentity = finder.castView(view, R.id.et_identity, "field 'etIdentity'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    // The activity declares etInputEmail as an EmailAutoCompleteTextView, so the view with this id
    // in the layout must be of that class for the cast to succeed.
    view = finder.findRequiredView(source, R.id.et_input_email, "field 'etInputEmail'");
    target.etInputEmail = finder.castView(view, R.id.et_input_email, "field 'etInputEmail'");
    view = finder.findRequiredView(source, R.id.ll_email, "field 'llEmail'");
    target.llEmail = finder.castView(view, R.id.ll_email, "field 'llEmail'");
    view = finder.findRequiredView(source, R.id.rbtn_mini, "field 'rbtnMini'");
    target.rbtnMini = finder.castView(view, R.id.rbtn_mini, "field 'rbtnMini'");
    view = finder.findRequiredView(source, R.id.rbtn_standard, "field 'rbtnStandard'");
    target.rbtnStandard = finder.castView(view, R.id.rbtn_standard, "field 'rbtnStandard'");
    view = finder.findRequiredView(source, R.id.rbtn_gaoduan, "field 'rbtnGaoduan'");
    target.rbtnGaoduan = finder.castView(view, R.id.rbtn_gaoduan, "field 'rbtnGaoduan'");
    view = finder.findRequiredView(source, R.id.tv_account_intruduce, "field 'tvAccountIntruduce' and method 'onClick'");
    target.tvAccountIntruduce = finder.castView(view, R.id.tv_account_intruduce, "field 'tvAccountIntruduce'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // This view goes to the no-argument onClick overload, which opens the account-type
          // dialog, not to the switch-based onClick(View).
          target.onClick();
        }
      });
    // The checkbox is forwarded to onClick(View), whose switch has no case for cb_agreement, so
    // this forwarded click does nothing there.
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement' and method 'onClick'");
    target.cbAgreement = finder.castView(view, R.id.cb_agreement, "field 'cbAgreement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // btnOk goes to onClick(View), which submits only while cbAgreement is checked.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.rbtnPhone = null;
    target.rbtnEmail = null;
    target.tvPictureVerification = null;
    target.rbtnLundun = null;
    target.rbtnGongjin = null;
    target.etName = null;
    target.etPassword = null;
    target.etIdentity = null;
    target.etPhone = null;
    target.etCode = null;
    target.etInputEmail = null;
    target.llEmail = null;
    target.rbtnMini = null;
    target.rbtnStandard = null;
    target.rbtnGaoduan = null;
    target.tvAccountIntruduce = null;
    target.cbAgreement = null;
    target.tvAgreement = null;
    target.btnOk = null;
  }
}
