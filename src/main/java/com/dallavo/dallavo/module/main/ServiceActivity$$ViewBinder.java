/*
 * Fills ServiceActivity's view fields from a layout and routes clicks on its five row layouts to
 * target.onClick. For each contact, bind looks up the text view and the row by id, casts each one
 * to the field's type and puts a debouncing click listener on the row. unbind clears the same ten
 * fields.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class ServiceActivity$$ViewBinder<T extends com.dallavo.dallavo.module.main.ServiceActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when an id is missing from
     * source, so every one of these ids must be in the inflated layout. castView likewise reports
     * the field name when a view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum'");
        target.tvPhoneNum = finder.castView(view, R.id.tv_phone_num, "field 'tvPhoneNum'");
        view = finder.findRequiredView(source, R.id.ll_call_service, "field 'llCallService' and method 'onClick'");
        target.llCallService = finder.castView(view, R.id.ll_call_service, "field 'llCallService'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
        // released, so a double tap on a row starts one action, not two. All five rows forward to
        // the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_email_num, "field 'tvEmailNum'");
        target.tvEmailNum = finder.castView(view, R.id.tv_email_num, "field 'tvEmailNum'");
        view = finder.findRequiredView(source, R.id.ll_email_service, "field 'llEmailService' and method 'onClick'");
        target.llEmailService = finder.castView(view, R.id.ll_email_service, "field 'llEmailService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_wechat_num, "field 'tvWechatNum'");
        target.tvWechatNum = finder.castView(view, R.id.tv_wechat_num, "field 'tvWechatNum'");
        view = finder.findRequiredView(source, R.id.ll_wechat_service, "field 'llWechatService' and method 'onClick'");
        target.llWechatService = finder.castView(view, R.id.ll_wechat_service, "field 'llWechatService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq'");
        target.tvQq = finder.castView(view, R.id.tv_qq, "field 'tvQq'");
        view = finder.findRequiredView(source, R.id.ll_qq_service, "field 'llQqService' and method 'onClick'");
        target.llQqService = finder.castView(view, R.id.ll_qq_service, "field 'llQqService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_online_service, "field 'tvOnlineService'");
        target.tvOnlineService = finder.castView(view, R.id.tv_online_service, "field 'tvOnlineService'");
        view = finder.findRequiredView(source, R.id.ll_online_service, "field 'llOnlineService' and method 'onClick'");
        target.llOnlineService = finder.castView(view, R.id.ll_online_service, "field 'llOnlineService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.tvPhoneNum = null;
        target.llCallService = null;
        target.tvEmailNum = null;
        target.llEmailService = null;
        target.tvWechatNum = null;
        target.llWechatService = null;
        target.tvQq = null;
        target.llQqService = null;
        target.tvOnlineService = null;
        target.llOnlineService = null;
    }
}
