/*
 * Wires a PricePendOrderFragment's views to its fields and click handler. bind looks up nine
 * required views in the source by resource id, casts each to its field's type and assigns it. It
 * then gives the pend-type row and the submit button debounced click listeners that both call
 * target.onClick with the clicked view. unbind clears the same nine field references, so the
 * fragment should not touch those views after unbinding until bind runs again.
 */
package com.dallavo.dallavo.module.order;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.view.ConditionRadioGroup;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataGroupView;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;
import com.dallavo.dallavo.view.realtime.BiggerDecimalRealTimeTextView;

public class PricePendOrderFragment$$ViewBinder<T extends PricePendOrderFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each description string names the field and is used in the error ButterKnife raises when
        // the id is absent from the inflated layout, so every id here must exist in it.
        view = finder.findRequiredView(source, R.id.tv_pendType, "field 'tvPendType'");
        target.tvPendType = finder.castView(view, R.id.tv_pendType, "field 'tvPendType'");
        view = finder.findRequiredView(source, R.id.typeLimitRowView, "field 'typeLimitRowView'");
        target.typeLimitRowView = finder.castView(view, R.id.typeLimitRowView,
                "field 'typeLimitRowView'");
        view = finder.findRequiredView(source, R.id.handRowView, "field 'handRowView'");
        target.handRowView = finder.castView(view, R.id.handRowView, "field 'handRowView'");
        view = finder.findRequiredView(source, R.id.tv_Bail, "field 'tvBail'");
        target.tvBail = finder.castView(view, R.id.tv_Bail, "field 'tvBail'");
        view = finder.findRequiredView(source, R.id.tv_shellPrice, "field 'tvShellPrice'");
        target.tvShellPrice = finder.castView(view, R.id.tv_shellPrice,
                "field 'tvShellPrice'");
        view = finder.findRequiredView(source, R.id.tv_buyPrice, "field 'tvBuyPrice'");
        target.tvBuyPrice = finder.castView(view, R.id.tv_buyPrice,
                "field 'tvBuyPrice'");
        view =
                finder.findRequiredView(source, R.id.profitLossGroupView,
                        "field 'profitLossGroupView'");
        target.profitLossGroupView = finder.castView(view, R.id.profitLossGroupView,
                "field 'profitLossGroupView'");
        view = finder.findRequiredView(source, R.id.conditionRadioGroup,
                "field 'conditionRadioGroup'");
        target.conditionRadioGroup = finder.castView(view, R.id.conditionRadioGroup,
                "field 'conditionRadioGroup'");
        view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
        target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
        // The id spelled rl_pendTyep must match the resource name exactly; the description names
        // the handler method rather than a field because this view is not stored on the target.
        view = finder.findRequiredView(source, R.id.rl_pendTyep, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
        // posts after the first, so rapid double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the nine bound fields are cleared here; the click listeners set in bind remain on the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.tvPendType = null;
        target.typeLimitRowView = null;
        target.handRowView = null;
        target.tvBail = null;
        target.tvShellPrice = null;
        target.tvBuyPrice = null;
        target.profitLossGroupView = null;
        target.conditionRadioGroup = null;
        target.scroll = null;
    }
}
