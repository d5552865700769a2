/*
 * Pending-order screen where the user picks one of four pending command types, a price and a hand
 * count, and sends the order as JSON over the socket. loadData configures the hand row, the price
 * row and the profit/loss group from TradeUtil and SymbolManager data for mSymbol.
 * setCurrentLimitType derives the default price and bounds from the current quote, and quote
 * messages re-run it so they follow the market. submitOrder validates, remembers the hand count
 * per symbol, builds a TransactionEntity and starts a timeout; onPriceChange ends the request on a
 * matching result or trade-info message, and requestTimeout ends it otherwise. Input survives
 * screen switches through view-data slot 4, written by saveCacheViewData and read by
 * refreshCacheView.
 */
package com.dallavo.dallavo.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.bean.socket.TransResultEntity;
import com.dallavo.dallavo.bean.socket.TransactionEntity;
import com.dallavo.dallavo.constant.Constants;
import com.dallavo.dallavo.database.manager.HistoryState;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.event.SymbolSelectedEvent;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.order.orderdata.PricePendViewData;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;
import com.dallavo.dallavo.view.ConditionRadioGroup;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataConfig;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataGroupView;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;
import com.dallavo.dallavo.view.orderwidget.control.HandDataContorl;
import com.dallavo.dallavo.view.orderwidget.control.LimitTypeDataControl;
import com.dallavo.dallavo.view.realtime.BiggerDecimalRealTimeTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 挂单页面
 */
public class PricePendOrderFragment extends BaseOrderFragment {

    @Bind(R.id.tv_pendType) TextView tvPendType;
    @Bind(R.id.typeLimitRowView) SetDataRowView typeLimitRowView;
    @Bind(R.id.handRowView) SetDataRowView handRowView;
    @Bind(R.id.tv_Bail) TextView tvBail;
    @Bind(R.id.tv_shellPrice) BiggerDecimalRealTimeTextView tvShellPrice;
    @Bind(R.id.tv_buyPrice) BiggerDecimalRealTimeTextView tvBuyPrice;
    @Bind(R.id.profitLossGroupView) ProfitLossDataGroupView profitLossGroupView;
    @Bind(R.id.conditionRadioGroup) ConditionRadioGroup conditionRadioGroup;
    @Bind(R.id.scroll) ScrollView scroll;
    /**
     * Last submitted order, kept so trade-info messages can be matched by symbol, command and
     * volume; cleared on timeout.
     */
    private TransactionEntity mTransactionEntity;
    /**
     * Expiry codes sent as ExpiryType; WEEK is always offered, DAY only when TradeUtil.canExpiry
     * is true for the symbol.
     */
    private final int WEEK = 2;
    private final int DAY = 1;
    private final String WEEK_TITLE = "当周";
    private final String DAY_TITLE = "当日";

    private PricePendViewData viewData;

    /**
     * Pending command types in the order the type dialog shows them; the code treats 2 and 4 as
     * buy and 3 and 5 as sell.
     */
    private int[] mCommandList = new int[]{2, 3, 4, 5};

    /**
     * Selected command type, starting at 2; it drives the price bounds, the buy flag of the
     * profit/loss config and the Command field of the order.
     */
    private int mCurrentType = 2;

    /**
     * Only the symbol is read back in initArgument here; the category is stored in the arguments
     * but not read in this class.
     */
    public static PricePendOrderFragment newInstance(String mSymbol,String mCategory) {
        Bundle args = new Bundle();
        args.putString("symbol", mSymbol);
        args.putString("category",mCategory);
        PricePendOrderFragment fragment = new PricePendOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        mSymbol = getArguments().getString("symbol");
    }

    @Override protected int getLayoutId() {
        return R.layout.layout_price_pend_order;
    }

    @Override protected void initView() {
        super.initView();
        // Each hand edit is pushed into the profit/loss config so it recomputes with the new
        // volume; any exception from that update is swallowed so typing cannot crash the screen.
        handRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override public void onValueChanged(String value) {
                try {
                    profitLossGroupView.getDataConfig().setHand(value);
                    profitLossGroupView.notifyDataChanged();
                } catch (Exception e) {

                }
            }
        });
        // Price edits likewise update the config price so the profit/loss group recomputes against
        // the entered pending price.
        typeLimitRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override public void onValueChanged(String value) {
                profitLossGroupView.getDataConfig().setPrice(value);
                profitLossGroupView.notifyDataChanged();
            }
        });
        profitLossGroupView.setErrorListener(new ProfitLossDataGroupView.OnInputErrorListener() {
            @Override public void onError(String content) {
                if (orderActionInterface != null) orderActionInterface.showErrorPromptView(content);
            }

            @Override public void onSuccess() {
                if (orderActionInterface != null)
                    orderActionInterface.dimissErrorPromptView();
            }
        });
        // The scroll is posted so it runs after the newly opened section is laid out, letting
        // fullScroll reach the real bottom.
        profitLossGroupView.setOnProfitLossViewOpen(new ProfitLossDataGroupView.OnProfitLossViewOpen() {
            @Override public void onOpen() {
                if(scroll!=null){
                    scroll.post(new Runnable(){
                        public void run() {
                            scroll.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });

                }
            }
        });
        // Titles and types are parallel arrays and must keep equal length and the same order.
        conditionRadioGroup.setItemTitles(TradeUtil.canExpiry(mSymbol) ? new String[]{WEEK_TITLE, DAY_TITLE}
                : new String[]{WEEK_TITLE});
        conditionRadioGroup.setItemTypes(TradeUtil.canExpiry(mSymbol) ? new int[]{WEEK, DAY}
                : new int[]{WEEK});
        conditionRadioGroup.notifyDataChanged();
    }

    @Override protected void loadData() {
        super.loadData();
        String step;
        // The hand step falls back to the minimum hand when the symbol has no step, e.g. minimum
        // 0.01 with an empty step gives a step of 0.01.
        if (StringUtil.isEmpty(TradeUtil.getHandStep(mSymbol))) {
            step = TradeUtil.getMinHand(mSymbol);
        } else {
            step = TradeUtil.getHandStep(mSymbol);
        }
        handRowView.setDataContorl(new HandDataContorl(Double.parseDouble(step),
                TradeUtil.getMinHand(mSymbol), Double.parseDouble(TradeUtil.getMaxHand(mSymbol)),
                Double.parseDouble(TradeUtil.getMinHand(mSymbol))));
        handRowView.notifyDataChanged();

        // The config is rebuilt on every loadData, so a type or symbol change resets any typed
        // stop-loss and take-profit values.
        profitLossGroupView.setDataConfig(new ProfitLossDataConfig().setBuy(mCurrentType == 2 || mCurrentType == 4)
                .setSymbol(mSymbol).setHand(handRowView.getValue()).setLimitType(mCurrentType));
        profitLossGroupView.notifyDataChanged();
        profitLossGroupView.resetAllInputValue();

        // Price row bounds depend on mCurrentType and the live quote, so this runs after the
        // config has the current type.
        setCurrentLimitType();
        typeLimitRowView.notifyDataChanged();

        setPrice();
    }

    private void setPrice() {
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        // The quote is dereferenced unchecked, so a quote for mSymbol must exist; Bid fills the
        // sell price and Ask the buy price.
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);

        tvShellPrice.setPriceText(df.format(bean.Bid));
        tvBuyPrice.setPriceText(df.format(bean.Ask));
    }

    @Override public String getScreenName() {
        return "挂单";
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clearing isOrdering makes onPriceChange ignore any late result or trade info for this order,
     * then the dialog tells the user to check current trades.
     */
    @Override public void requestTimeout() {
        isOrdering = false;
        mTransactionEntity = null;
        dismissLoadingDialog();
        MessageDialog md = new MessageDialog(getContext());
        md.tvTitle.setText("交易提示");
        md.tvMessage.setText("下单超时，请到当前交易中查看最新交易信息！");
        md.show();
        EventCountUtil.sendEvent(mCategory + "-挂单","下单结果","挂单","超时");
    }

    @Override public void refreshCacheView() {
        // Slot 4 is the same key saveCacheViewData writes; the restored type is applied before
        // setCurrentLimitType so the price bounds match it.
        viewData = (PricePendViewData) orderActionInterface.getViewData(4);
        if (viewData != null) {
            mCurrentType = viewData.getPendType();
            typeLimitRowView.setValue(viewData.getPriceValue());
            handRowView.setValue(viewData.getHandValue());
            tvPendType.setText(SymbolUtil.tradeDisName(viewData.getPendType()));
            setCurrentLimitType();
            typeLimitRowView.notifyDataChanged();

            // A cache from another symbol keeps its restored values but then takes the remembered
            // hand count for the current symbol, if one exists.
            if (!viewData.getSymbol().equals(mSymbol)) {
                setDefalutHandNum();
            }
        }else{
            setDefalutHandNum();
        }
    }

    @Override public void saveCacheViewData() {
        if (viewData == null) {
            viewData = new PricePendViewData();
        }
        viewData.setPriceValue(typeLimitRowView.getValue());
        viewData.setHandValue(handRowView.getValue());
        viewData.setPendType(mCurrentType);
        viewData.setSymbol(mSymbol);

        if (orderActionInterface != null) {
            orderActionInterface.resetViewData(4, viewData);
        }
    }

    @Override public boolean checkValueVaild() {
        // Checks run in order and only the first failure is shown; a lone "." counts as empty.
        if (StringUtil.isEmpty(handRowView.getValue()) || ".".equals(handRowView.getValue())) {
            showToast("请输入手数");
        } else if (!handRowView.isVaild()) {
            showToast("请输入正确手数");
        } else if (Math.round(Float.parseFloat(handRowView.getValue()) * 100)
                % Math.round(handRowView.getStep() * 100.0) != 0) {
            // Reached when hand*100 rounded is not a multiple of step*100 rounded, e.g. hand 0.15
            // with step 0.1 gives 15 % 10 = 5.
            showToast("手数必须为" + handRowView.getStep() + "的整数倍");
        } else if (StringUtil.isEmpty(typeLimitRowView.getValue()) || ".".equals(typeLimitRowView.getValue())) {
            showToast("请输入挂单价格");
        } else if (!typeLimitRowView.isVaild()) {
            showToast("请输入正确的挂单价格");
        } else if (!StringUtil.isEmpty(profitLossGroupView.getErrorMsg())) {
            showToast(profitLossGroupView.getErrorMsg());
        } else {
            return true;
        }
        return false;
    }

    @Override public void submitOrder() {
        // isDoubleClick guards repeated submits before any validation runs.
        if (isDoubleClick()) return;
        if (!checkValueVaild()) return;

        // The hand count is remembered per symbol before sending; setDefalutHandNum restores it
        // later.
        HistoryState.instance().putHandNum(mSymbol,handRowView.getValue());

        TransactionEntity entity = new TransactionEntity();
        entity.Data.Command = mCurrentType;
        entity.Data.TransactionType = 75;
        entity.Data.Symbol = mSymbol;
        entity.Data.Price = Double.parseDouble(typeLimitRowView.getValue());
        // Volume is hands times 100 rounded, e.g. 0.15 hands becomes 15; trade-info matching
        // compares against this integer.
        entity.Data.Volume =
                Math.round(Float.parseFloat(handRowView.getValue()) * 100);

        entity.Data.StopLoss = profitLossGroupView.getStopLoss();
        entity.Data.TakeProfit = profitLossGroupView.getTakeProfit();
        // Symbols without expiry send ExpiryType 0 with a fixed Expiration string instead of the
        // radio choice.
        if (TradeUtil.canExpiry(mSymbol)) {
            entity.Data.ExpiryType = conditionRadioGroup.getSelectedType();
        } else {
            entity.Data.ExpiryType = 0;
            entity.Data.Expiration = "1970-01-01";
        }
        showLoadingDialog("请求中...");

        String json = JsonUtil.toJson(entity);
        EventCountUtil.sendEvent(mCategory + "-挂单","提交按钮" + SymbolUtil.symbolDisNameBrackets(mSymbol),"挂单",json);
        XsjyLogUtil.i(TAG, "发送下单买入请求...");
        SocketSendEvent event =
                new SocketSendEvent(SocketSendEvent.TRADE, json);
        SocketManager.getInstance().send(event);

        // isOrdering and mTransactionEntity are set only after the send, and both gate the result
        // handling in onPriceChange.
        isOrdering = true;
        mTransactionEntity = entity;
        startTimeOutRunnable();
    }

    /**
     * Runs on the main thread for every socket message; the type from JsonUtil.getMsgType selects
     * which of the three branches apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onPriceChange(SocketReceiveEvent event) {
        int type = JsonUtil.getMsgType(event.msg);

        // quote update
        if (type == 0) {
            setPrice();
            // A quote tick recomputes the default price and bounds, then asks the price row to
            // re-check its range and whether the typed value is still legal.
            setCurrentLimitType();
            typeLimitRowView.notifyRangeChanged();
            typeLimitRowView.notifyValueLegalChanged();
        }

        // transaction result
        if (type == 4) {
            // Results that arrive while no order from this screen is pending are ignored.
            if (!isOrdering) return;
            EventCountUtil.sendEvent(mCategory + "-挂单","下单结果" + SymbolUtil.symbolDisNameBrackets(mSymbol),"挂单",event.msg);
            isOrdering = false;
            dismissLoadingDialog();
            cancleTimeOutRunnable();

            TransResultEntity result = JsonUtil.fromJson(event.msg, TransResultEntity.class);
            // A non-zero Result is a failure: Constants turns its Data code into the toast text,
            // and a no-money code on a real account also shows the balance dialog first.
            if (result.Result != 0) {
                Constants constants = new Constants(result.Data);

                if(result.Data.equals("RET_TRADE_NO_MONEY") && LoginState.instance().isReal() ){
                    showBalanceNotEnoughDialog();
                }

                ToastUtils.showLongToast(getContext(), constants.getResult());
            }
        }

        // trade info update
        if (type == 1) {
            // Success is recognised from trade info rather than the result message: only the first
            // entry is checked, and it must match the sent symbol, command and volume and not be
            // an old trade.
            if (isOrdering) {
                TradeInfoEntity entity = JsonUtil.fromJson(event.msg, TradeInfoEntity.class);

                TradeInfoEntity.DataBean bean = entity.Data.get(0);

                if (bean.Symbol.equals(mTransactionEntity.Data.Symbol)
                        && bean.Command == mTransactionEntity.Data.Command
                        && bean.Volume == mTransactionEntity.Data.Volume && !bean.IsOldTrade) {
                    EventCountUtil.sendEvent(mCategory + "-挂单", "下单结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "挂单", event.msg);

                    dismissLoadingDialog();
                    cancleTimeOutRunnable();
                    isOrdering = false;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", entity);
                    bundle.putString("category",mCategory);
                    bundle.putInt("ordertype", 2);
                    // On a match the trade info goes to PendOrderOkActivity with ordertype 2, and
                    // the hosting activity is finished.
                    ActivityUtil.startActivity(getActivity(), PendOrderOkActivity.class, bundle);
                    getActivity().finish();
                }
            }
        }
    }

    @Subscribe public void onSymbolSelected(SymbolSelectedEvent event) {
        // loadData runs before setDefalutHandNum so the remembered hand count lands on the freshly
        // configured hand row.
        mSymbol = event.getSymbol();
        loadData();
        setDefalutHandNum();
    }

    @OnClick({R.id.rl_pendTyep, R.id.btn_submit}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pendTyep:
                showTypeDialog();
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    public void showTypeDialog() {
        ArrayList<String> list = new ArrayList<>();
        // Items are built in mCommandList order so the confirmed index maps straight back to a
        // command type.
        for (int c : mCommandList) {
            list.add(SymbolUtil.tradeDisName(c));
        }
        final SelectDialog dialog = new SelectDialog(getContext());
        dialog.setItems(list);
        dialog.setTitle("限价止损");
        dialog.setCurrItem(SymbolUtil.tradeDisName(mCurrentType));
        dialog.setOnConfirm(new SelectDialog.OnConfirm() {
            @Override public void onConfirm() {
                int currIndex = dialog.getCurrentIndex();
                mCurrentType = mCommandList[currIndex];
                // isBuy follows the same 2-or-4 rule as the profit/loss config; loadData then
                // rebuilds the rows for the new type.
                isBuy = (mCurrentType == 2 || mCurrentType == 4);
                loadData();
            }
        });
        dialog.show();
    }

    private void setCurrentLimitType() {
        tvPendType.setText(SymbolUtil.tradeDisName(mCurrentType));

        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);

        SymbolEntity.DataBean sb = SymbolManager.instance().getSymbol(mSymbol);
        QuoteEntity.DataBean qb = SymbolManager.instance().getQuote(mSymbol);

        // Without symbol or quote data the price row keeps its previous control and title.
        if (sb != null && qb != null) {
            // minDis is StopsLevel times Point, rounded by the symbol format; e.g. StopsLevel 30,
            // Point 0.01, Ask 100.50, Bid 100.40 give minDis 0.3, buy limit 100.20, buy stop
            // 100.80, sell limit 100.70 and sell stop 100.10.
            double minDis = Double.parseDouble(df.format(sb.StopsLevel * sb.Point));
            double buyLinitPrice = Double.parseDouble(df.format(qb.Ask - minDis));
            double buyStopPrice = Double.parseDouble(df.format(qb.Ask + minDis));
            double sellLimitPrice = Double.parseDouble(df.format(qb.Bid + minDis));
            double sellStopPrice = Double.parseDouble(df.format(qb.Bid - minDis));
            double d;
            // SILVER passes 0.001 as the first control argument, every other symbol 0.01.
            if (mSymbol.equals("SILVER")) {
                d = 0.001;
            } else {
                d = 0.01;
            }
            // Types 2 and 5, priced below the quote, pass their price third and 0 fourth; types 3
            // and 4, priced above it, pass -1 third and the price fourth. Each also uses its price
            // as the default text.
            if (mCurrentType == 2) {
                typeLimitRowView.setDataContorl(
                        new LimitTypeDataControl(d, buyLinitPrice + "", buyLinitPrice, 0));
            }
            if (mCurrentType == 3) {
                typeLimitRowView.setDataContorl(
                        new LimitTypeDataControl(d, sellLimitPrice + "", -1, sellLimitPrice));
            }
            if (mCurrentType == 4) {
                typeLimitRowView.setDataContorl(
                        new LimitTypeDataControl(d, buyStopPrice + "", -1, buyStopPrice));
            }
            if (mCurrentType == 5) {
                typeLimitRowView.setDataContorl(
                        new LimitTypeDataControl(d, sellStopPrice + "", sellStopPrice, 0));
            }

            typeLimitRowView.setTitle(SymbolUtil.tradeDisName(mCurrentType));
        }
    }

    private void setDefalutHandNum(){
        // An empty history entry leaves the hand row's current value unchanged.
        String lastHand = HistoryState.instance().getHandNum(mSymbol);
        if(!StringUtil.isEmpty(lastHand)){
            handRowView.setValue(lastHand);
        }
    }
}
