/*
 * Connects SettingActivity's layout to its fields and click handler: bind looks up each required
 * view by id in source through the Finder, casts it to the field's declared type and stores it on
 * the target. For clickable ids it also installs a DebouncingOnClickListener that hands the View
 * to target.onClick. Thirteen ids are looked up and ten of them get listeners; tv_feedback gets a
 * listener but no field. unbind clears the twelve fields again, so bind must come before any use
 * of them.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

/**
 * T is bounded by SettingActivity so the same binder can fill a subclass. The fields are assigned
 * directly, which needs them to be non-private and in this package.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener captures target rather than view, so
        // reassigning it leaves earlier listeners unchanged.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_change_psd, "field 'tvChangePsd' and method 'onClick'");
        target.tvChangePsd = (TextView) finder.castView(view, R.id.tv_change_psd, "field 'tvChangePsd'");
        // DebouncingOnClickListener drops further clicks that arrive in quick succession before it
        // calls doClick, so a double tap does not open a screen or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_login_setting, "field 'tvLoginSetting' and method 'onClick'");
        target.tvLoginSetting = (LinearLayout) finder.castView(view, R.id.tv_login_setting, "field 'tvLoginSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_screen_setting, "field 'tvScreenSetting' and method 'onClick'");
        target.tvScreenSetting = (LinearLayout) finder.castView(view, R.id.tv_screen_setting, "field 'tvScreenSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_clear_cache, "field 'tvClearCache' and method 'onClick'");
        target.tvClearCache = (TextView) finder.castView(view, R.id.tv_clear_cache, "field 'tvClearCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'onClick'");
        target.tvAboutUs = (TextView) finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_login_out, "field 'tvLoginOut' and method 'onClick'");
        target.tvLoginOut = (TextView) finder.castView(view, R.id.tv_login_out, "field 'tvLoginOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_total_cash is only displayed, so it gets a field and no listener; the same holds for
        // tv_upgrade and tv_updrade_dec below.
        view = (View) finder.findRequiredView(source, R.id.tv_total_cash, "field 'tvCash'");
        target.tvCash = (TextView) finder.castView(view, R.id.tv_total_cash, "field 'tvCash'");
        view = (View) finder.findRequiredView(source, R.id.iv_is_registe_psd, "field 'isRegister' and method 'onClick'");
        target.isRegister = (ImageView) finder.castView(view, R.id.iv_is_registe_psd, "field 'isRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_is_offen, "field 'isOffen' and method 'onClick'");
        target.isOffen = (ImageView) finder.castView(view, R.id.iv_is_offen, "field 'isOffen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_upgrade, "field 'tvUpgrade'");
        target.tvUpgrade = (TextView) finder.castView(view, R.id.tv_upgrade, "field 'tvUpgrade'");
        view = (View) finder.findRequiredView(source, R.id.tv_updrade_dec, "field 'tvUpgradeDec'");
        target.tvUpgradeDec = (TextView) finder.castView(view, R.id.tv_updrade_dec, "field 'tvUpgradeDec'");
        view = (View) finder.findRequiredView(source, R.id.fl_upgrade, "field 'flUpgrade' and method 'onClick'");
        target.flUpgrade = (FrameLayout) finder.castView(view, R.id.fl_upgrade, "field 'flUpgrade'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_feedback is wired only for clicks; onClick tells it apart by view id, so no field is
        // needed.
        view = (View) finder.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvChangePsd = null;
        target.tvLoginSetting = null;
        target.tvScreenSetting = null;
        target.tvClearCache = null;
        target.tvAboutUs = null;
        target.tvLoginOut = null;
        target.tvCash = null;
        target.isRegister = null;
        target.isOffen = null;
        target.tvUpgrade = null;
        target.tvUpgradeDec = null;
        target.flUpgrade = null;
    }
}
