/*
 * Wires TeacherInfoActivity's view fields and listeners to its inflated layout for ButterKnife,
 * and clears those fields again on unbind. bind looks up each view by resource id in source and
 * casts it to the field's type. If a view is missing, it fails with the quoted field description.
 * The live-info row also gets a debounced click handler, and the show-all toggle forwards its
 * checked state to the activity. unbind nulls the fields that bind assigned, so the activity no
 * longer references the views.
 */
package com.dallavo.dallavo.module.teacher;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class TeacherInfoActivity$$ViewBinder<T extends TeacherInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so the layout must contain each id listed; the description
   * string names the field or method in the error raised when one is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'teacherName'");
    target.teacherName = finder.castView(view, R.id.tv_teacher_name, "field 'teacherName'");
    view = finder.findRequiredView(source, R.id.tv_teacher_identity, "field 'teacherIdentity'");
    target.teacherIdentity = finder.castView(view, R.id.tv_teacher_identity, "field 'teacherIdentity'");
    view = finder.findRequiredView(source, R.id.tv_teacher_rate, "field 'teacherRate'");
    target.teacherRate = finder.castView(view, R.id.tv_teacher_rate, "field 'teacherRate'");
    view = finder.findRequiredView(source, R.id.tv_video_status, "field 'videoStatus'");
    target.videoStatus = finder.castView(view, R.id.tv_video_status, "field 'videoStatus'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'videoTitle'");
    target.videoTitle = finder.castView(view, R.id.tv_video_title, "field 'videoTitle'");
    view = finder.findRequiredView(source, R.id.img_teacher_head, "field 'teacherHead'");
    target.teacherHead = finder.castView(view, R.id.img_teacher_head, "field 'teacherHead'");
    view = finder.findRequiredView(source, R.id.tv_teacher_motto, "field 'teacherMotto'");
    target.teacherMotto = finder.castView(view, R.id.tv_teacher_motto, "field 'teacherMotto'");
    view = finder.findRequiredView(source, R.id.tv_teacher_desc, "field 'techaerDesc'");
    target.techaerDesc = finder.castView(view, R.id.tv_teacher_desc, "field 'techaerDesc'");
    view = finder.findRequiredView(source, R.id.ll_teacherinfo, "field 'll_teacherinfo'");
    target.ll_teacherinfo = finder.castView(view, R.id.ll_teacherinfo, "field 'll_teacherinfo'");
    // One lookup serves both the field and the click listener; DebouncingOnClickListener ignores
    // repeat taps until it re-enables itself on the main thread, so a burst of taps calls onClick
    // once.
    view = finder.findRequiredView(source, R.id.ll_live_info, "field 'll_live_info' and method 'onClick'");
    target.ll_live_info = finder.castView(view, R.id.ll_live_info, "field 'll_live_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'img_arrow'");
    target.img_arrow = finder.castView(view, R.id.img_arrow, "field 'img_arrow'");
    view = finder.findRequiredView(source, R.id.alpha_view, "field 'alphaView'");
    // alphaView is a plain View field, so it is assigned without a cast.
    target.alphaView = view;
    view = finder.findRequiredView(source, R.id.framelayout, "field 'moreFrameLayout'");
    target.moreFrameLayout = finder.castView(view, R.id.framelayout, "field 'moreFrameLayout'");
    // img_showall has no field; the view is cast to CompoundButton only to attach the listener,
    // and onChanged receives the new checked state.
    view = finder.findRequiredView(source, R.id.img_showall, "method 'onChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChanged(p1);
      }
    });
  }

  /**
   * Listeners stay attached to the views; only the references held by the activity are cleared.
   */
  @Override public void unbind(T target) {
    target.teacherName = null;
    target.teacherIdentity = null;
    target.teacherRate = null;
    target.videoStatus = null;
    target.videoTitle = null;
    target.teacherHead = null;
    target.teacherMotto = null;
    target.techaerDesc = null;
    target.ll_teacherinfo = null;
    target.ll_live_info = null;
    target.img_arrow = null;
    target.alphaView = null;
    target.moreFrameLayout = null;
  }
}
