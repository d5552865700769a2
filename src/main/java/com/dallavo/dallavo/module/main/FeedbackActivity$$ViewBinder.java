/*
 * Connects FeedbackActivity's views for Butter Knife. bind looks up the content field and the
 * submit button in the source, stores the field on the target and makes the button call
 * target.feedback(). unbind clears the stored field reference.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id, so a
    // missing view shows up at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.edittext_content, "field 'edittextContent'");
    target.edittextContent = finder.castView(view, R.id.edittext_content, "field 'edittextContent'");
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.edittextContent = null;
  }
}
