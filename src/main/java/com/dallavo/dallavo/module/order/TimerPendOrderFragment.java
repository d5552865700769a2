/*
 * Screen for a timed pending order, where the user picks a side with the two price buttons and
 * sets a hand amount, a price, a condition and a minute-precision time. initView sets up listeners
 * and condition items. loadData builds the hand and price controllers for mSymbol and fills the
 * buttons from the current quote, and quote or symbol events arriving over EventBus repeat that
 * refresh. saveCacheViewData and refreshCacheView copy the inputs to and from a TimerPendViewData
 * exchanged with orderActionInterface under TIMER_PEND_VIEW.
 */
package com.dallavo.dallavo.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SymbolSelectedEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.order.orderdata.IViewData;
import com.dallavo.dallavo.module.order.orderdata.TimerPendViewData;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.view.ConditionRadioGroup;
import com.dallavo.dallavo.view.orderwidget.BuyOrShellButton;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;
import com.dallavo.dallavo.view.orderwidget.control.HandDataContorl;
import com.dallavo.dallavo.view.orderwidget.control.PriceDataContorl;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类功能描述：定时挂单
 */
public class TimerPendOrderFragment extends BaseOrderFragment {
    @Bind(R.id.btn_buy)
    BuyOrShellButton btnBuy;
    @Bind(R.id.btn_shell)
    BuyOrShellButton btnShell;
    @Bind(R.id.handRowView)
    SetDataRowView handRowView;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.conditionRadioGroup)
    ConditionRadioGroup conditionRadioGroup;
    @Bind(R.id.priceRowView)
    SetDataRowView priceRowView;
    @Bind(R.id.tv_Bail)
    TextView tvBail;

    private Date mDate;
    /**
     * Last cache object read or written; saveCacheViewData reuses it rather than allocating a new
     * one.
     */
    private TimerPendViewData viewData;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_timerpendorder;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        // Only the symbol is read here, though newInstance also stores category in the same
        // bundle.
        mSymbol = getArguments().getString("symbol");
    }

    /**
     * Create the fragment through this factory so that it has arguments, because initArgument
     * calls getArguments().getString directly.
     */
    public static TimerPendOrderFragment newInstance(String symbol, String category) {
        Bundle bundle = new Bundle();
        bundle.putString("symbol", symbol);
        bundle.putString("category", category);
        TimerPendOrderFragment timerPendOrderFragment = new TimerPendOrderFragment();
        timerPendOrderFragment.setArguments(bundle);
        return timerPendOrderFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        btnBuy.setChecked(true);
        btnShell.setChecked(false);
        // Recomputes the bail text whenever the hand value changes; any exception thrown by
        // computeBail is caught and dropped, so the listener never propagates it.
        handRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    computeBail(value, tvBail);
                } catch (Exception e) {
                }
            }
        });

        // Item titles and item types are read from two resource arrays, and both are set before
        // notifyDataChanged.
        conditionRadioGroup.setItemTitles(getResources().getStringArray(R.array.pend_condition));
        conditionRadioGroup.setItemTypes(getResources().getIntArray(R.array.pend_condition_type));
        conditionRadioGroup.notifyDataChanged();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The hand step falls back to the minimum hand when the symbol has no step string; for
        // example, an empty step and a minimum of "0.01" give a step of 0.01. Double.parseDouble
        // throws on a null or non-numeric string, so the step, the maximum and the minimum must
        // all parse.
        String step = StringUtil.isEmpty(TradeUtil.getHandStep(mSymbol)) ?
                TradeUtil.getMinHand(mSymbol) : TradeUtil.getHandStep(mSymbol);
        //设置手数控制器
        handRowView.setDataContorl(new HandDataContorl(Double.parseDouble(step),
                TradeUtil.getMinHand(mSymbol), Double.parseDouble(TradeUtil.getMaxHand(mSymbol)),
                Double.parseDouble(TradeUtil.getMinHand(mSymbol))));
        handRowView.notifyDataChanged();

        //设置价格控制器
        priceRowView.setDataContorl(new PriceDataContorl());
        priceRowView.notifyDataChanged();
        // Prices are filled only after both controllers are set, and they use the quote for the
        // current mSymbol.
        setPrice();
    }


    @Override
    public String getScreenName() {
        return "定时挂单";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with unregister in onDestroyView, so the subscribers below run
        // only while the bound views exist, and a recreated view registers again without a
        // duplicate.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void submitOrder() {

    }


    @Override
    public void requestTimeout() {
    }

    @Override
    public void refreshCacheView() {
        // A null result means nothing is cached for this screen, and the views keep what initView
        // and loadData gave them.
        viewData = (TimerPendViewData) orderActionInterface.getViewData(IViewData.TIMER_PEND_VIEW);
        if (viewData != null) {
            btnBuy.setChecked(viewData.isBuy());
            btnShell.setChecked(!viewData.isBuy());
            handRowView.setValue(viewData.getHandValue());
            priceRowView.setValue(viewData.getPriceValue());
            tvTime.setText(viewData.getTimeValue());
            conditionRadioGroup.setSelected(viewData.getLimitTyape());
        }
    }

    @Override
    public void saveCacheViewData() {
        // The cache object is created on the first save only; later saves overwrite its fields in
        // place.
        if (viewData == null) {
            viewData = new TimerPendViewData();
        }

        viewData.setBuy(btnBuy.isChecked());
        viewData.setHandValue(handRowView.getValue());
        viewData.setTimeValue(tvTime.getText().toString());
        viewData.setPriceValue(priceRowView.getValue());
        viewData.setTimeValue(tvTime.getText().toString());
        viewData.setLimitTyape(conditionRadioGroup.getSelectedType());

        if (orderActionInterface != null) {
            orderActionInterface.resetViewData(IViewData.TIMER_PEND_VIEW, viewData);
        }

    }

    @Override
    public boolean checkValueVaild() {
        return false;
    }

    /**
     * Runs on the main thread because setPrice writes to views; only message type 0 from
     * JsonUtil.getMsgType triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChange(SocketReceiveEvent event) {
        int msgType = JsonUtil.getMsgType(event.msg);
        if (msgType == 0) {//行情变化
            setPrice();
        }
    }


    private void setPrice() {
        // Bid goes to btnShell and Ask to btnBuy, both formatted with the DecimalFormat that
        // TradeUtil returns for mSymbol. SymbolManager must already hold a quote for mSymbol,
        // because its fields are read directly.
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(mSymbol);
        QuoteEntity.DataBean quote = SymbolManager.instance().getQuote(mSymbol);
        btnShell.setPrice(decimalFormat.format(quote.Bid));
        btnBuy.setPrice(decimalFormat.format(quote.Ask));
    }

    @OnClick({R.id.btn_buy, R.id.btn_shell, R.id.rl_time, R.id.btn_submit})
    public void onClick(View view) {
        // Each side button sets the inherited isBuy flag, leaves exactly one button checked and
        // recomputes bail from the current hand value.
        switch (view.getId()) {
            case R.id.btn_buy:
                isBuy = true;
                btnBuy.setChecked(true);
                btnShell.setChecked(false);
                computeBail(handRowView.getValue(), tvBail);
                break;
            case R.id.btn_shell:
                isBuy = false;
                btnBuy.setChecked(false);
                btnShell.setChecked(true);
                computeBail(handRowView.getValue(), tvBail);
                break;
            case R.id.rl_time:
                showTimeSelectedDialog();
                break;
        }
    }

    private void showTimeSelectedDialog() {
        // The picker starts at the current time and hides the first and last columns of its type
        // flags. It writes the chosen time to tvTime as yyyy-MM-dd HH:mm, and saveCacheViewData
        // later stores that text as it is.
        TimePickerView pvTime = new TimePickerView.Builder(mFragmentActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                tvTime.setText(timeFormat.format(date));
            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .isCenterLabel(false)
                .setDate(Calendar.getInstance())
                .build();
        pvTime.show();
    }


    /**
     * With no thread mode given, EventBus delivers on the posting thread; the new symbol replaces
     * mSymbol before loadData rebuilds the controllers and prices.
     */
    @Subscribe
    public void onSymbolSelected(SymbolSelectedEvent symbolSelectedEvent) {
        mSymbol = symbolSelectedEvent.getSymbol();
        loadData();
    }
}
