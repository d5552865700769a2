/*
 * Lets the user place a market order for one symbol: pick buy or sell, set a lot count ("hand") by
 * typing or from presets, see live bid and ask prices and the free margin, then submit. Socket
 * messages arrive on the main thread through EventBus while the view exists. Type 0 refreshes
 * prices, type 4 carries a trade result, and type 1 carries positions that are compared with the
 * last submitted order. submitOrder sets isOrdering and keeps mTransactionEntity; a result, a
 * matching position or requestTimeout then ends the pending state. The chosen side and hand are
 * saved and restored through orderActionInterface slot 0 and HistoryState.
 */
package com.dallavo.dallavo.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.bean.socket.TransResultEntity;
import com.dallavo.dallavo.bean.socket.TransactionEntity;
import com.dallavo.dallavo.constant.Constants;
import com.dallavo.dallavo.database.manager.HistoryState;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.event.SymbolSelectedEvent;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.order.orderdata.SimpleOrderViewData;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;
import com.dallavo.dallavo.view.HandRadioGroup;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;
import com.dallavo.dallavo.view.orderwidget.control.HandDataContorl;
import com.dallavo.dallavo.view.realtime.BiggerDecimalRealTimeTextView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleOrderFragment extends BaseOrderFragment{

    @Bind(R.id.tv_shellPrice)
    BiggerDecimalRealTimeTextView tvShellPrice;
    @Bind(R.id.tv_buyPrice)
    BiggerDecimalRealTimeTextView tvBuyPrice;
    @Bind(R.id.handRadioGroup)
    HandRadioGroup handRadioGroup;
    @Bind(R.id.rl_shell)
    RelativeLayout rlShell;
    @Bind(R.id.rl_buy)
    RelativeLayout rlBuy;
    @Bind(R.id.handSetDataRowView)
    SetDataRowView handRowView;
    @Bind(R.id.tv_Bail)
    TextView tvBail;
    @Bind(R.id.tv_usableBail)
    TextView tv_usableBail;


    /**
     * Cached side, hand and symbol; refreshCacheView fills it and saveCacheViewData reuses it.
     */
    private SimpleOrderViewData viewData;
    /**
     * Last order sent. Incoming type-1 positions are matched against it, and requestTimeout clears
     * it.
     */
    private TransactionEntity mTransactionEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_order;
    }



    /**
     * The keys must match those read back in initArgument.
     */
    public static SimpleOrderFragment newInstance(String mSymbol,boolean isBuy,String mCategory){
        Bundle args = new Bundle();
        args.putBoolean("tradeType",isBuy);
        args.putString("symbol", mSymbol);
        args.putString("category", mCategory);
        SimpleOrderFragment fragment = new SimpleOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        mSymbol = getArguments().getString("symbol");
        // When tradeType is missing, the screen opens on the buy side.
        isBuy = getArguments().getBoolean("tradeType",true);


    }

    @Override
    protected void initView() {
        super.initView();
        setBuyOrShellSelected(isBuy);
        handRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                try {

                    // The margin text is refreshed for every new value. An exception, such as
                    // parseDouble failing on a partial entry like "", is swallowed so typing can
                    // continue.
                    computeBail(value,tvBail);

                    if(handRadioGroup == null)
                        return;
                   // A typed value that differs from the selected preset clears the preset; for
                   // example, preset 0.05 followed by typing 0.06 leaves no preset selected.
                   if(handRadioGroup.getCurrentHand()!=Double.parseDouble(value))
                        handRadioGroup.setNoSelected();
                }catch (Exception e){
                }


            }
        });
        // Free margin is worked out once when the view is built.
        computerMoney();
    }

    @Override
    protected void loadData() {
        super.loadData();

        String step;
        // Falls back to the minimum hand when the symbol has no step; for example, no step and a
        // minimum of 0.01 gives a step of 0.01.
        if(StringUtil.isEmpty(TradeUtil.getHandStep(mSymbol)))
            step = TradeUtil.getMinHand(mSymbol);
        else
            step = TradeUtil.getHandStep(mSymbol);
        handRowView.setDataContorl(new HandDataContorl(
                Double.parseDouble(step),
                TradeUtil.getMinHand(mSymbol),
                Double.parseDouble(TradeUtil.getMaxHand(mSymbol)),
                Double.parseDouble(TradeUtil.getMinHand(mSymbol))
        ));
        handRowView.notifyDataChanged();




       // PA and PL get whole-number presets, and every other symbol gets fractional ones.
       if(mSymbol.equals("PA") || mSymbol.equals("PL")){
           handRadioGroup.initData(new double[]{1.00,2.00,5.00,8.00,10.00});
       }else {
           handRadioGroup.initData(new double[]{0.01,0.05,0.10,0.50,1.00});
       }
        handRadioGroup.notifyDataChanged();
        handRadioGroup.setOnHandSelected(new HandRadioGroup.OnHandSelected() {
            @Override
            public void onHandSelected(double hand) {
                // The preset goes in as text, so 0.1 becomes "0.1" and 1.00 becomes "1.0".
                handRowView.setValue("" + hand);
            }
        });

        setPrice();
    }

    @Override
    public String getScreenName() {
        return "简单下单";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, because the handlers write to bound
        // views that exist only between the two calls.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_submit,R.id.rl_buy,R.id.rl_shell})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_buy:
                // After the side changes, the margin text is recomputed for the current hand
                // value.
                setBuyOrShellSelected(true);
                computeBail(handRowView.getValue(),tvBail);

                break;
            case R.id.rl_shell:
                setBuyOrShellSelected(false);
                computeBail(handRowView.getValue(),tvBail);

                break;
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    /**
     * 选中下单类型
     */
    private void setBuyOrShellSelected(boolean isBuy){
        // Stores the side in the field that submitOrder and saveCacheViewData read.
        this.isBuy = isBuy;
        if(isBuy){
            rlBuy.setBackground(getResources().getDrawable(R.drawable.bg_shell_selected));
            rlShell.setBackground(null);
        }
        else
        {
            rlShell.setBackground(getResources().getDrawable(R.drawable.bg_shell_selected));
            rlBuy.setBackground(null);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChange(SocketReceiveEvent event){
        int type = JsonUtil.getMsgType(event.msg);
        if(type == 0){
            setPrice();
        }
        if(type == 4){
            // A result is ignored unless this fragment has an order pending.
            if(!isOrdering)
                return;
            EventCountUtil.sendEvent(mCategory + "-下单-简单市价", "下单结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "下单-简单市价", event.msg);
            isOrdering = false;
            dismissLoadingDialog();

            // Cancels the timeout so requestTimeout does not fire after a result has arrived.
            cancleTimeOutRunnable();

            TransResultEntity result = JsonUtil.fromJson(event.msg,TransResultEntity.class);
            // A non-zero Result means failure. Data holds an error code, which Constants turns
            // into the toast text.
            if(result.Result != 0){
                Constants constants = new Constants(result.Data);

                // When a real account has too little money, the balance dialog opens in addition
                // to the toast.
                if(result.Data.equals("RET_TRADE_NO_MONEY") && LoginState.instance().isReal()){
                    showBalanceNotEnoughDialog();
                }

                ToastUtils.showLongToast(mFragmentActivity,constants.getResult());
            }
        }

        // Only the first position in the message is checked. It counts as this order's fill when
        // symbol, volume and command match and the position is not an old trade.
        if(type == 1 && isOrdering) {

            TradeInfoEntity entity = JsonUtil.fromJson(event.msg,TradeInfoEntity.class);
            TradeInfoEntity.DataBean bean = entity.Data.get(0);
           if(bean.Symbol.equals(mTransactionEntity.Data.Symbol)
                    && bean.Volume == mTransactionEntity.Data.Volume
                    && bean.Command == mTransactionEntity.Data.Command
                    && !bean.IsOldTrade) {

                isOrdering = false;
                EventCountUtil.sendEvent(mCategory + "-下单-简单市价","下单结果" + SymbolUtil.symbolDisNameBrackets(mSymbol),"下单-简单市价",event.msg);
                cancleTimeOutRunnable();
                dismissLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info",entity);
                bundle.putString("category",mCategory);
                ActivityUtil.startActivity(getActivity(),OrderOkActivity.class,bundle);
                // This activity is closed so that going back from the success screen does not
                // return to the order form.
                getActivity().finish();
            }
        }
    }

    /**
     * 设置买卖价格
     */
    private void setPrice(){
        // Prices use the symbol's decimal format, and submitOrder parses this displayed text back
        // as the order price.
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);
        tvShellPrice.setPriceText(df.format(bean.Bid));
        tvBuyPrice.setPriceText(df.format(bean.Ask));
    }

    @Subscribe
    public void onSymbolSelected(SymbolSelectedEvent event){
        // A new symbol reloads the hand limits and presets, margin, prices and the hand last used
        // for that symbol.
        mSymbol = event.getSymbol();
        loadData();
       computeBail(handRowView.getValue(),tvBail);
        setPrice();
        setDefalutHandNum();
    }

    /**
     * 提交订单
     */
    @Override
    public void submitOrder(){
        if(isDoubleClick())
            return;
        if(!checkValueVaild())
            return;
        // Saves the hand for this symbol so setDefalutHandNum can restore it next time.
        HistoryState.instance().putHandNum(mSymbol,handRowView.getValue());
        TransactionEntity entity = new TransactionEntity();
        // Command 0 is a buy and 1 is a sell, the same coding computerMoney uses when it picks Bid
        // or Ask.
        entity.Data.Command = isBuy ? 0 : 1;
        entity.Data.TransactionType = 75;
        entity.Data.Symbol = mSymbol;
        String s;
        if(isBuy) {
            s = tvBuyPrice.getText().toString().trim();
        } else {
            s = tvShellPrice.getText().toString().trim();
        }
        // The price sent is the text shown for the chosen side, not the raw quote.
        entity.Data.Price = Double.parseDouble(s);
        // Volume is sent in hundredths of a lot, so 0.05 becomes 5, rounded to the nearest.
        entity.Data.Volume = Math.round(Float.parseFloat(handRowView.getValue()) * 100);
        entity.Data.MaxDeviation = 1000;

        showLoadingDialog("请求中...");

        String json = JsonUtil.toJson(entity);
        EventCountUtil.sendEvent(mCategory + "-下单-简单市价", "提交按钮" + SymbolUtil.symbolDisNameBrackets(mSymbol), "下单-简单市价", json);
        XsjyLogUtil.i(TAG, "发送下单买入请求...");
        SocketSendEvent event = new SocketSendEvent(SocketSendEvent.TRADE, json);
        SocketManager.getInstance().send(event);

        // The pending state is recorded only after the send, and the timeout starts last.
        isOrdering = true;
        mTransactionEntity = entity;

        startTimeOutRunnable();
    }

    @Override
    public boolean checkValueVaild() {
        // Rejects an empty entry or a lone decimal point before any parsing.
        if(StringUtil.isEmpty(handRowView.getValue()) || ".".equals(handRowView.getValue())){
            showToast("请输入手数");
            return false;
        }
        if(!handRowView.isVaild()){
            showToast("请输入正确手数");
            return false;
        }

        // Compares in hundredths: 0.15 with step 0.10 gives 15 % 10 = 5, which is rejected, while
        // 0.20 gives 20 % 10 = 0, which passes. Rounding absorbs float error such as 0.07 * 100 =
        // 7.0000005.
        if(Math.round(Float.parseFloat(handRowView.getValue()) * 100) % Math.round(handRowView.getStep() * 100) != 0){
            showToast("手数必须为" + handRowView.getStep() + "的整数倍");
            return false;
        }

        return true;
    }

    @Override
    public void requestTimeout(){
        // Clears the pending state so a result that arrives late is ignored.
        isOrdering = false;
        mTransactionEntity = null;
        dismissLoadingDialog();
        MessageDialog md = new MessageDialog(getContext());
        md.tvTitle.setText("交易提示");
        md.tvMessage.setText("下单超时，请到当前交易中查看最新交易信息！");
        md.show();
        EventCountUtil.sendEvent(mCategory + "-下单-简单市价", "下单结果", "下单-简单市价", "超时");
    }

    @Override
    public void refreshCacheView() {
        // Slot 0 holds this fragment's cached state.
        viewData = (SimpleOrderViewData) orderActionInterface.getViewData(0);

        if(viewData != null){
            setBuyOrShellSelected(viewData.isBuy());
            handRowView.setValue(viewData.getHandValue());

            // When the cache belongs to a different symbol, the restored hand is replaced by the
            // hand remembered for the current symbol, if there is one.
            if(!viewData.getSymbol().equals(mSymbol)){
                setDefalutHandNum();
            }
        }
        else
            setDefalutHandNum();
    }

    @Override
    public void saveCacheViewData() {
        // Reuses the cached object when one exists, so a restore followed by a save updates the
        // same instance.
        if(viewData == null)
            viewData = new SimpleOrderViewData();
        viewData.setBuy(isBuy);
        viewData.setHandValue(handRowView.getValue());
        viewData.setSymbol(mSymbol);
        if(orderActionInterface != null)
            orderActionInterface.resetViewData(0,viewData);
    }

    private void setDefalutHandNum(){
        // If nothing has been remembered for this symbol, the current hand value stays as it is.
        String lastHand = HistoryState.instance().getHandNum(mSymbol);
        if(!StringUtil.isEmpty(lastHand))
            handRowView.setValue(lastHand);
    }

    /**
     * 计算资金状况
     */
    public void computerMoney(){
        // With no quotes loaded nothing is computed, and the free-margin text is left unchanged.
        if(SymbolManager.instance().getAllQuote().isEmpty()){
            return;
        }
        // Totals the normal orders on the computation scheduler, then shows the result on the main
        // thread.
        Observable.fromIterable(TradeManager.instance().getAllTradeInfo())
                .filter(new Predicate<TradeInfoEntity.DataBean>() {
                    @Override
                    public boolean test(@NonNull TradeInfoEntity.DataBean dataBean) throws Exception {
                        return TradeUtil.isNormalOrder(dataBean.Command);
                    }
                })
                .toList()
                .map(new Function<List<TradeInfoEntity.DataBean>, Object>() {
                    @Override
                    public Object apply(List<TradeInfoEntity.DataBean> dataBeens) throws Exception {
                        // 已用保证金（Margin）、浮动盈亏（profitLoss）、总扣点（expenses）
                        double margin = 0,profitLoss = 0,expenses = 0;
                        double shellMargin = 0,buyMargin = 0;
                        for(TradeInfoEntity.DataBean tradeBean : dataBeens){
                            QuoteEntity.DataBean quoteBean = SymbolManager.instance().getQuote(tradeBean.Symbol);
                            // A position with no quote adds nothing to expenses, profit or margin.
                            if(quoteBean == null) {
                                continue;
                            }
                            // Expenses are swaps minus commission, summed over all positions.
                            expenses += tradeBean.OrderSwaps - tradeBean.Commission;
                            if(tradeBean.Command == 0){
                                // A buy is valued at Bid. For example, open 1200, bid 1210, Volume
                                // 5 (0.05 lots) and contract unit 100 give 10 * 0.05 * 100 = 50.
                                profitLoss += (quoteBean.Bid - tradeBean.OpenPrice) * (tradeBean.Volume / 100f) * TradeUtil.getContractUnit(tradeBean.Symbol);
                                buyMargin += tradeBean.Volume / 100f * TradeUtil.getSymbolMargin(tradeBean.Symbol);
                            }
                            else{
                                // A sell is valued at Ask, with the sign reversed so that a
                                // falling price is a gain.
                                profitLoss += (tradeBean.OpenPrice - quoteBean.Ask) * (tradeBean.Volume / 100f) * TradeUtil.getContractUnit(tradeBean.Symbol);
                                shellMargin += tradeBean.Volume / 100f * TradeUtil.getSymbolMargin(tradeBean.Symbol);

                            }
                        }
                        // Used margin is the larger side total, not the sum; buy 30 and sell 20
                        // give 30.
                        margin = shellMargin > buyMargin ? shellMargin : buyMargin;
                        return new double[]{margin,profitLoss,expenses};
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        // The map step returns Object, so the array is cast back here.
                        double[] sums = (double[]) obj;
                        bindAccountInfo(sums[0], sums[1], sums[2]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    private void bindAccountInfo(double margin,double profitLoss,double expense){
        LoginResultEntity loginResult = UserManager.instance().getSocketInfo();
        if(loginResult == null || loginResult.Data == null){
            return;
        }
        // Example: balance 1000, profit 50, expenses -5, credit 0 and margin 30 give a net value
        // of 1045 and a free margin of 1015.
        double netvalue = loginResult.Data.Balance + profitLoss + expense + loginResult.Data.Credit;
        double freemargin = netvalue - margin;

        // Shows the free margin formatted by NumUtil with a currency suffix.
        tv_usableBail.setText(NumUtil.format(freemargin)+"美元");
    }

}
