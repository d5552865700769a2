/*
 * Wires a TimerPendOrderFragment's view fields and click handlers to its inflated layout, and
 * clears them again. bind looks up each required view by id and casts it into the matching field
 * on the target. For btn_buy, btn_shell, rl_time and btn_submit it also installs a listener that
 * forwards to the target's single onClick, which then branches on the view id. unbind nulls the
 * seven fields so the fragment no longer holds views once its layout is gone, and bind must have
 * run before any of those fields is read.
 */
package com.dallavo.dallavo.module.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.view.ConditionRadioGroup;
import com.dallavo.dallavo.view.orderwidget.BuyOrShellButton;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;

public class TimerPendOrderFragment$$ViewBinder<T extends TimerPendOrderFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from the layout, and its description string
		// names the field and method that needed the view in that error.
		view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
		target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
		// DebouncingOnClickListener suppresses a click that follows another too quickly, so one
		// rapid double tap reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_shell, "field 'btnShell' and method 'onClick'");
		target.btnShell = finder.castView(view, R.id.btn_shell, "field 'btnShell'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.handRowView, "field 'handRowView'");
		target.handRowView = finder.castView(view, R.id.handRowView, "field 'handRowView'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
		target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
		view = finder.findRequiredView(source, R.id.conditionRadioGroup, "field 'conditionRadioGroup'");
		target.conditionRadioGroup = finder.castView(view, R.id.conditionRadioGroup, "field 'conditionRadioGroup'");
		view = finder.findRequiredView(source, R.id.priceRowView, "field 'priceRowView'");
		target.priceRowView = finder.castView(view, R.id.priceRowView, "field 'priceRowView'");
		view = finder.findRequiredView(source, R.id.tv_Bail, "field 'tvBail'");
		target.tvBail = finder.castView(view, R.id.tv_Bail, "field 'tvBail'");
		// rl_time and btn_submit are only clickable and are not stored in fields, so unbind has
		// nothing to clear for them.
		view = finder.findRequiredView(source, R.id.rl_time, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.btnBuy = null;
		target.btnShell = null;
		target.handRowView = null;
		target.tvTime = null;
		target.conditionRadioGroup = null;
		target.priceRowView = null;
		target.tvBail = null;
	}
}
