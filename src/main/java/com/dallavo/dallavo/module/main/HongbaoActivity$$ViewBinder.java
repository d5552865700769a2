/*
 * Connects HongbaoActivity's ten views for Butter Knife. bind finds each required id in the
 * source, casts it and stores it in the matching target field. For six of the views it also
 * installs a debouncing click listener that passes the clicked view to target.onClick, which
 * branches on the view's id. unbind nulls all ten fields.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallavo.dallavo.R;

public class HongbaoActivity$$ViewBinder<T extends HongbaoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so a lookup failure reports both
        // uses of this id.
        view = finder.findRequiredView(source, R.id.tv_hongbao_detail, "field 'tvHongbaoDetail' and method 'onClick'");
        target.tvHongbaoDetail = finder.castView(view, R.id.tv_hongbao_detail, "field 'tvHongbaoDetail'");
        // p0 is the clicked view itself. It is passed through so the shared onClick can tell the
        // six clickable views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_red, "field 'llRed' and method 'onClick'");
        target.llRed = finder.castView(view, R.id.ll_red, "field 'llRed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_TotalCash fills tvTotalCash2, while tv_Total_Cash further down fills tvTotalCash.
        // Only the underscore placement in the ids tells the two balance pairs apart.
        view = finder.findRequiredView(source, R.id.tv_TotalCash, "field 'tvTotalCash2'");
        target.tvTotalCash2 = finder.castView(view, R.id.tv_TotalCash, "field 'tvTotalCash2'");
        view = finder.findRequiredView(source, R.id.tv_CanUseCash, "field 'tvCanUseCash2'");
        target.tvCanUseCash2 = finder.castView(view, R.id.tv_CanUseCash, "field 'tvCanUseCash2'");
        // castView casts to the field's declared type, here a LinearLayout, and fails with the
        // given description if the layout's view has another type.
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onClick'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_give_detail, "field 'tvGiveDetail' and method 'onClick'");
        target.tvGiveDetail = finder.castView(view, R.id.tv_give_detail, "field 'tvGiveDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_give_you, "field 'llGiveYou' and method 'onClick'");
        target.llGiveYou = finder.castView(view, R.id.ll_give_you, "field 'llGiveYou'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This second pair of ids, with an underscore between Total and Cash, belongs to the
        // fields without the 2 suffix.
        view = finder.findRequiredView(source, R.id.tv_Total_Cash, "field 'tvTotalCash'");
        target.tvTotalCash = finder.castView(view, R.id.tv_Total_Cash, "field 'tvTotalCash'");
        view = finder.findRequiredView(source, R.id.tv_Can_Use_Cash, "field 'tvCanUseCash'");
        target.tvCanUseCash = finder.castView(view, R.id.tv_Can_Use_Cash, "field 'tvCanUseCash'");
        view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'onClick'");
        target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * All ten references are dropped so the activity stops holding views. The click listeners set
     * in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.tvHongbaoDetail = null;
        target.llRed = null;
        target.tvTotalCash2 = null;
        target.tvCanUseCash2 = null;
        target.imageView = null;
        target.tvGiveDetail = null;
        target.llGiveYou = null;
        target.tvTotalCash = null;
        target.tvCanUseCash = null;
        target.imageView2 = null;
    }
}
