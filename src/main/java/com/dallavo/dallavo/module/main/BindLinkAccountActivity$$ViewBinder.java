/*
 * Wires BindLinkAccountActivity to its layout. Each required view is looked up by id from the
 * source and cast into the matching target field. Click and check listeners are attached that
 * forward to the activity's handlers. bind must run before the fields are read. unbind clears the
 * four fields afterwards and leaves the listeners on the views.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class BindLinkAccountActivity$$ViewBinder<T extends BindLinkAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_account, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.edit_account, "field 'editAccount'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'textPrompt'");
    target.textPrompt = finder.castView(view, R.id.tv_prompt, "field 'textPrompt'");
    view = finder.findRequiredView(source, R.id.tv_open_prompt, "field 'textOpenPrompt' and method 'onclick'");
    target.textOpenPrompt = finder.castView(view, R.id.tv_open_prompt, "field 'textOpenPrompt'");
    // The prompt link and the commit button both forward to the same onclick, which tells them
    // apart by view id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The checkbox is wired only to a method, so no field holds it, and its checked flag goes
    // straight to showPassword.
    view = finder.findRequiredView(source, R.id.checkbox_show, "method 'showPassword'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.showPassword(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Only the four bound fields are nulled; the checkbox never had a field.
   */
  @Override
  public void unbind(T target) {
    target.editAccount = null;
    target.editPassword = null;
    target.textPrompt = null;
    target.textOpenPrompt = null;
  }
}
