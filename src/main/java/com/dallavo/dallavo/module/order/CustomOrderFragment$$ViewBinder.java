/*
 * Connects the custom order fragment's fields to views found in the source by resource id, and
 * lets them go again. bind looks up each required view through the Finder, casts it to the field's
 * declared type, and gives the buy, sell and submit views click listeners. All three listeners
 * forward to the fragment's single onClick, which tells them apart by view id. unbind clears the
 * nine fields that bind assigned.
 */
package com.dallavo.dallavo.module.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.view.MyScrollView;
import com.dallavo.dallavo.view.bubblebar.BubbleSeekBar;
import com.dallavo.dallavo.view.orderwidget.BuyOrShellButton;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataGroupView;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;

public class CustomOrderFragment$$ViewBinder<T extends CustomOrderFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field and method that depend on this view, and the
        // Finder uses it in the error it reports when a required view is absent.
        View view = (View) finder.findRequiredView(source, R.id.ll_buy, "field 'btnBuy' and method 'onClick'");
        target.btnBuy = (BuyOrShellButton) finder.castView(view, R.id.ll_buy, "field 'btnBuy'");
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap on buy reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The same view variable is reused for each lookup, and each view is cast right after it
        // is found.
        view = (View) finder.findRequiredView(source, R.id.ll_shell, "field 'btnShell' and method 'onClick'");
        target.btnShell = (BuyOrShellButton) finder.castView(view, R.id.ll_shell, "field 'btnShell'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.handRowView, "field 'handRowView'");
        target.handRowView = (SetDataRowView) finder.castView(view, R.id.handRowView, "field 'handRowView'");
        view = (View) finder.findRequiredView(source, R.id.deviationRowView, "field 'deviationRowView'");
        target.deviationRowView = (SetDataRowView) finder.castView(view, R.id.deviationRowView, "field 'deviationRowView'");
        view = (View) finder.findRequiredView(source, R.id.profitLossGroupView, "field 'profitLossGroupView'");
        target.profitLossGroupView = (ProfitLossDataGroupView) finder.castView(view, R.id.profitLossGroupView, "field 'profitLossGroupView'");
        view = (View) finder.findRequiredView(source, R.id.tv_Bail, "field 'tvBail'");
        target.tvBail = (TextView) finder.castView(view, R.id.tv_Bail, "field 'tvBail'");
        view = (View) finder.findRequiredView(source, R.id.tv_freemargin, "field 'tvFreeMargin'");
        target.tvFreeMargin = (TextView) finder.castView(view, R.id.tv_freemargin, "field 'tvFreeMargin'");
        view = (View) finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'");
        target.seekBar = (BubbleSeekBar) finder.castView(view, R.id.seekbar, "field 'seekBar'");
        view = (View) finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
        target.scroll = (MyScrollView) finder.castView(view, R.id.scroll, "field 'scroll'");
        ((View) finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The submit button gets no field on the target, so this listener is the only link
            // between that view and the fragment.
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the nine view fields are cleared; the click listeners stay attached to their views.
     */
    public void unbind(T target) {
        target.btnBuy = null;
        target.btnShell = null;
        target.handRowView = null;
        target.deviationRowView = null;
        target.profitLossGroupView = null;
        target.tvBail = null;
        target.tvFreeMargin = null;
        target.seekBar = null;
        target.scroll = null;
    }
}
