/*
 * Hosts one order form in child_container and switches between a market form, a price-pending form
 * and a timer-pending form. The form shown is decided by two view-data objects, taken from the
 * host activity through OnOrderActionInterface when it implements it and handed back in
 * onDestroyView. Every toggle click updates that data and builds a new form through showPage. The
 * symbol given to new forms follows SymbolSelectedEvent posts while the view exists.
 */
package com.dallavo.dallavo.module.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.callback.OnOrderActionInterface;
import com.dallavo.dallavo.event.SymbolSelectedEvent;
import com.dallavo.dallavo.module.order.orderdata.CustomOrderParentViewData;
import com.dallavo.dallavo.module.order.orderdata.IViewData;
import com.dallavo.dallavo.module.order.orderdata.PendOrderParentViewData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 自定义下单：市价下单（CustomOrderFragment）与挂单（限价挂单 PricePendOrderFragment、
 * 定时挂单 TimerPendOrderFragment）之间切换
 */
public class CustomOrderParentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys; the category goes under the literal "category", which initArgument reads
     * back.
     */
    private static final String SYMBOL = "symbol";
    private static final String TYPE = "type";
    /**
     * Launch type that opens the pending page (CurrPendFragment passes 2).
     */
    private static final int PEND_TYPE = 2;

    private String mSymbol;
    private int mType;
    private OnOrderActionInterface orderActionInterface;
    private CustomOrderParentViewData parentViewData;
    private PendOrderParentViewData pendViewData;

    private TextView tvMarket;
    private TextView tvPend;
    private View llPendType;
    private TextView tvPricePend;
    private TextView tvTimerPend;

    public static CustomOrderParentFragment newInstance(String symbol, String category, int type) {
        Bundle args = new Bundle();
        args.putString(SYMBOL, symbol);
        args.putString("category", category);
        args.putInt(TYPE, type);
        CustomOrderParentFragment fragment = new CustomOrderParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_custom_order_parent;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        mSymbol = getArguments().getString(SYMBOL);
        // mCategory is an inherited field, so the child forms get the same category the base class
        // holds.
        mCategory = getArguments().getString("category");
        mType = getArguments().getInt(TYPE);
        // If the activity does not implement the interface, the view data starts fresh each time
        // and is never handed back.
        if (getActivity() instanceof OnOrderActionInterface) {
            orderActionInterface = (OnOrderActionInterface) getActivity();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        View view = getView();
        tvMarket = (TextView) view.findViewById(R.id.tv_market);
        tvPend = (TextView) view.findViewById(R.id.tv_pend);
        llPendType = view.findViewById(R.id.ll_pend_type);
        tvPricePend = (TextView) view.findViewById(R.id.tv_price_pend);
        tvTimerPend = (TextView) view.findViewById(R.id.tv_timer_pend);
        tvMarket.setOnClickListener(this);
        tvPend.setOnClickListener(this);
        tvPricePend.setOnClickListener(this);
        tvTimerPend.setOnClickListener(this);

        if (orderActionInterface != null) {
            parentViewData = (CustomOrderParentViewData) orderActionInterface.getViewData(IViewData.CUSTOM_PARENT_VIEW);
            pendViewData = (PendOrderParentViewData) orderActionInterface.getViewData(IViewData.PEND_PARENT_VIEW);
        }
        // Either object can still be null if there is no host interface or it returns null, so
        // defaults are created here.
        if (parentViewData == null) {
            parentViewData = new CustomOrderParentViewData();
        }
        if (pendViewData == null) {
            pendViewData = new PendOrderParentViewData();
        }
        // Opened for a pending order, the pending page comes first; otherwise the last page shown.
        if (mType == PEND_TYPE) {
            // Only the market-or-pending choice is forced; whether it is price or timer still
            // comes from pendViewData.
            parentViewData.setPriceOrder(false);
        }
        showPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_market:
                // Tapping the tab that is already selected still builds a new form.
                parentViewData.setPriceOrder(true);
                break;
            case R.id.tv_pend:
                parentViewData.setPriceOrder(false);
                break;
            case R.id.tv_price_pend:
                pendViewData.setPricePend(true);
                break;
            case R.id.tv_timer_pend:
                pendViewData.setPricePend(false);
                break;
        }
        showPage();
    }

    /**
     * Shows the child form the two view datas select.
     */
    private void showPage() {
        boolean market = parentViewData.isPriceOrder();
        tvMarket.setSelected(market);
        tvPend.setSelected(!market);
        // The row for choosing the pending type shows only while the pending page is selected.
        llPendType.setVisibility(market ? View.GONE : View.VISIBLE);
        tvPricePend.setSelected(pendViewData.isPricePend());
        tvTimerPend.setSelected(!pendViewData.isPricePend());
        Fragment fragment;
        if (market) {
            fragment = CustomOrderFragment.newInstance(mSymbol, mCategory);
        } else if (pendViewData.isPricePend()) {
            fragment = PricePendOrderFragment.newInstance(mSymbol, mCategory);
        } else {
            fragment = TimerPendOrderFragment.newInstance(mSymbol, mCategory);
        }
        // replace removes the previous child, so a toggle discards whatever was typed into the old
        // form.
        getChildFragmentManager().beginTransaction().replace(R.id.child_container, fragment).commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, one pair per view; EventBus throws if
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    /**
     * The form shown next (after a toggle) opens on the symbol picked in OrderActivity.
     */
    @Subscribe
    public void onSymbolSelected(SymbolSelectedEvent event) {
        // Only stored; the form already shown keeps its symbol until the next showPage.
        mSymbol = event.getSymbol();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (orderActionInterface != null) {
            // The current choices go back to the activity before the view is gone, so a rebuilt
            // view opens on the same page.
            orderActionInterface.resetViewData(IViewData.CUSTOM_PARENT_VIEW, parentViewData);
            orderActionInterface.resetViewData(IViewData.PEND_PARENT_VIEW, pendViewData);
        }
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "自定义下单";
    }
}
