/*
 * Runs a market order screen. The user picks buy or sell, a lot count (typed in, or set by a seek
 * bar scaled to the lots that free margin allows), a maximum deviation and optional stop loss and
 * take profit, then sends a trade message over the socket. Quote pushes from the EventBus refresh
 * the buy (ask) and sell (bid) prices. An order result, or a new position push that matches the
 * order just sent, ends the pending order; the matching push also opens the success screen.
 * isOrdering is set by submitOrder and cleared by results or timeout, and it decides which pushes
 * are acted on. freeMargin is worked out off the main thread from open positions and drives both
 * seek bar conversions.
 */
package com.dallavo.dallavo.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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
import com.dallavo.dallavo.module.order.orderdata.CustomOrderViewData;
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
import com.dallavo.dallavo.view.MyScrollView;
import com.dallavo.dallavo.view.bubblebar.BubbleSeekBar;
import com.dallavo.dallavo.view.orderwidget.BuyOrShellButton;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataConfig;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataGroupView;
import com.dallavo.dallavo.view.orderwidget.SetDataRowView;
import com.dallavo.dallavo.view.orderwidget.control.DeviationDataContorl;
import com.dallavo.dallavo.view.orderwidget.control.HandDataContorl;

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

/**
 * 自定义下单界面的Fragment
 */
public class CustomOrderFragment extends BaseOrderFragment {
    @Bind(R.id.ll_buy)
    BuyOrShellButton btnBuy;
    @Bind(R.id.ll_shell)
    BuyOrShellButton btnShell;
    @Bind(R.id.handRowView)
    SetDataRowView handRowView;
    @Bind(R.id.deviationRowView)
    SetDataRowView deviationRowView;
    @Bind(R.id.profitLossGroupView)
    ProfitLossDataGroupView profitLossGroupView;
    @Bind(R.id.tv_Bail)
    TextView tvBail;
    @Bind(R.id.tv_freemargin)
    TextView tvFreeMargin;
    @Bind(R.id.seekbar)
    BubbleSeekBar seekBar;
    @Bind(R.id.scroll)
    MyScrollView scroll;

    /**
     * 最近一次提交的下单请求
     */
    private TransactionEntity mTransactionEntity;

    /**
     * 这个人的可用余额
     */
    private double freeMargin;

    /**
     * 是否滑动过进度条
     */
    private boolean isScrollSeekBar;

    /**
     * 缓存的界面数据
     */
    private CustomOrderViewData viewData;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_custom_order;
    }

    @Override
    protected void initArgument() {
        // The base setup runs first, then the symbol that newInstance stored under "symbol"
        // replaces mSymbol.
        super.initArgument();

        /**
         * 获取交易品种
         */
        mSymbol = getArguments().getString("symbol");
    }

    /**
     * 创建一个实例
     */
    public static CustomOrderFragment newInstance(String symbol, String category) {
        Bundle args = new Bundle();
        CustomOrderFragment fragment = new CustomOrderFragment();
        // Both values are stored as strings, but initArgument reads back only "symbol".
        args.putString("symbol", symbol);
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();

        // Every scroll of the container asks the seek bar to correct its offset, which keeps the
        // bar aligned while the page moves.
        scroll.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                seekBar.correctOffsetWhenContainerOnScrolling();
            }
        });
        // A typed lot count updates the margin text and the profit/loss panel's lot. It then moves
        // the seek bar without firing the bar's listener, which would otherwise compute a lot from
        // the progress and overwrite the typed value.
        handRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String content) {
                try {
                    computeBail(content, tvBail);
                    profitLossGroupView.getDataConfig().setHand(content);
                    profitLossGroupView.notifyDataChanged();
                    // An empty field maps to progress 0. Otherwise, with a maximum of 2 lots, an
                    // input of 0.5 gives 25. Text that does not parse, such as ".", throws inside
                    // this block and ends the update there.
                    seekBar.setProgressNoCallBack(StringUtil.isEmpty(content) ? 0 : getSeekbarProgress(Double.parseDouble(content)));
                } catch (Exception ex) {
                }
            }
        });
        profitLossGroupView.setErrorListener(new ProfitLossDataGroupView.OnInputErrorListener() {
            @Override
            public void onError(String errorMsg) {
                // Messages are shown only when a host interface is attached; without one, both
                // callbacks do nothing.
                if (orderActionInterface != null) {
                    orderActionInterface.showErrorPromptView(errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (orderActionInterface != null) {
                    orderActionInterface.dimissErrorPromptView();
                }
            }
        });
        profitLossGroupView.setOnProfitLossViewOpen(new ProfitLossDataGroupView.OnProfitLossViewOpen() {
            @Override
            public void onOpen() {
                if (scroll != null) {
                    // Posting runs the scroll after the current layout pass, so fullScroll reaches
                    // the bottom including the panel that has just opened.
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // This flag is used only in the submit log text, and the shown code never sets it
                // back to false.
                if (progress > 0) {
                    isScrollSeekBar = true;
                }
                // The bar's current progress is read again instead of the callback value. With a
                // maximum of 2 lots, progress 30 gives "0.60". An empty result or a value of 0 or
                // less (for example "0" when freeMargin is 0) falls back to one lot step, so the
                // field never shows zero.
                String progressDataString = getSeekbarHand(seekBar.getProgress());
                if (StringUtil.isEmpty(progressDataString)) {
                    progressDataString = String.valueOf(handRowView.getStep());
                } else {
                    if (Double.parseDouble(progressDataString) <= 0) {
                        progressDataString = String.valueOf(handRowView.getStep());
                    }
                }
                handRowView.setValue(progressDataString);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }
        });
        // Buy is checked by default, and prices and free margin are filled once when the view is
        // set up.
        btnBuy.setChecked(true);
        setPrice();
        computerMoney();//计算可用资金和净值
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The seek bar is reset before the lot control is replaced. The lot step falls back to the
        // symbol's minimum lot when no step is configured.
        seekBar.setProgress(0);
        String tempStr = StringUtil.isEmpty(TradeUtil.getHandStep(mSymbol)) ? TradeUtil.getMinHand(mSymbol) : TradeUtil.getHandStep(mSymbol);
        handRowView.setDataContorl(new HandDataContorl(Double.parseDouble(tempStr),
                TradeUtil.getMinHand(mSymbol), Double.parseDouble(TradeUtil.getMaxHand(mSymbol)), Double.parseDouble(TradeUtil.getMinHand(mSymbol))));
        handRowView.notifyDataChanged();

        deviationRowView.setDataContorl(new DeviationDataContorl());
        deviationRowView.notifyDataChanged();

        // The profit/loss panel is rebuilt from the current direction, lot value and symbol. That
        // is why it comes after handRowView has its new control.
        profitLossGroupView.setDataConfig(new ProfitLossDataConfig().setBuy(btnBuy.isChecked()).setHand(handRowView.getValue()).setSymbol(mSymbol));
        profitLossGroupView.notifyDataChanged();
        profitLossGroupView.resetAllInputValue();
    }

    /**
     * 处理买入、卖出和提交按钮的点击
     */
    @OnClick({R.id.btn_submit, R.id.ll_shell, R.id.ll_buy})
    public void onClick(final View v) {
        // Switching direction updates isBuy, which getMaxHand uses, recomputes the margin for the
        // current lots and tells the profit/loss panel the new side. The seek bar position is not
        // recalculated here.
        switch (v.getId()) {
            case R.id.ll_shell:
                isBuy = false;
                btnBuy.setChecked(false);
                btnShell.setChecked(true);
                computeBail(handRowView.getValue(), tvBail);
                profitLossGroupView.getDataConfig().setBuy(false);
                profitLossGroupView.notifyDataChanged();
                break;
            case R.id.ll_buy:
                isBuy = true;
                btnBuy.setChecked(true);
                btnShell.setChecked(false);
                computeBail(handRowView.getValue(), tvBail);
                profitLossGroupView.getDataConfig().setBuy(true);
                profitLossGroupView.notifyDataChanged();
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "高级下单";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clearing isOrdering and the stored order makes any result or position push that arrives
     * later fall through the isOrdering checks in onPriceChange.
     */
    @Override
    public void requestTimeout() {
        isOrdering = false;
        mTransactionEntity = null;
        dismissLoadingDialog();
        MessageDialog md = new MessageDialog(getContext());
        md.tvTitle.setText("交易提示");
        md.tvMessage.setText("下单超时，请到当前交易中查看最新交易信息！");
        md.show();
        EventCountUtil.sendEvent(mCategory + "-下单-市价", "下单结果", "下单-市价", "超时");
    }

    @Override
    public void refreshCacheView() {
        // Slot 2 is the same slot that saveCacheViewData writes. If the cached symbol differs from
        // the current one, the lot value restored here is replaced by that symbol's last submitted
        // lot count.
        viewData = (CustomOrderViewData) orderActionInterface.getViewData(2);
        if (viewData != null) {
            btnBuy.setChecked(viewData.isBuy());
            btnShell.setChecked(!viewData.isBuy());
            handRowView.setValue(viewData.getHandValue());
            deviationRowView.setValue(viewData.getDeviationValue());
            seekBar.setProgressNoCallBack(viewData.getProgress());
            if (!viewData.getSymbol().equals(mSymbol))
                setDefalutHandNum();
        } else
            setDefalutHandNum();
    }

    private void setDefalutHandNum() {
        // The lot field changes only when a stored value exists for the symbol; otherwise it keeps
        // its current value.
        String handNum = HistoryState.instance().getHandNum(mSymbol);
        if (!StringUtil.isEmpty(handNum)) {
            handRowView.setValue(handNum);
        }
    }

    @Override
    public void saveCacheViewData() {
        // The same cache object is reused across saves, so refreshCacheView and this method share
        // one instance.
        if (viewData == null) {
            viewData = new CustomOrderViewData();
        }
        viewData.setBuy(btnBuy.isChecked());
        viewData.setHandValue(handRowView.getValue());
        viewData.setDeviationValue(deviationRowView.getValue());
        viewData.setProgress(seekBar.getProgress());
        viewData.setSymbol(mSymbol);
        if (orderActionInterface != null) {
            orderActionInterface.resetViewData(2, viewData);
        }
    }

    /**
     * 检查提交的订单是否合法
     */
    @Override
    public boolean checkValueVaild() {
        // A bare "." counts as empty, so parseFloat below never sees it.
        if (StringUtil.isEmpty(handRowView.getValue()) || ".".equals(handRowView.getValue())) {
            showToast("请输入手数");
            return false;
        }
        if (!handRowView.isVaild()) {
            showToast("请输入正确手数");
            return false;
        }
        // Both values are scaled to hundredths and rounded before the modulus, so 0.25 with step
        // 0.05 gives 25 % 5 = 0 and passes, while 0.23 gives 23 % 5 = 3 and is rejected.
        if (Math.round(Float.parseFloat(handRowView.getValue()) * 100) % Math.round(handRowView.getStep() * 100) != 0) {
            showToast("手数必须为" + handRowView.getStep() + "的整数倍");
            return false;
        }
        if (!deviationRowView.isVaild()) {
            showToast("请输入正确偏差");
            return false;
        }
        if (!StringUtil.isEmpty(profitLossGroupView.getErrorMsg())) {
            showToast(profitLossGroupView.getErrorMsg());
            return false;
        }
        return true;
    }

    @Override
    public void submitOrder() {
        // The double-click and validation guards run before anything is stored or sent, so a
        // rejected tap leaves the history and the pending state untouched.
        if (isDoubleClick()) return;
        if (!checkValueVaild()) return;
        // The lot count is saved per symbol before sending, so setDefalutHandNum can restore it
        // for that symbol later.
        HistoryState.instance().putHandNum(mSymbol, handRowView.getValue());
        TransactionEntity transactionEntity = new TransactionEntity();
        // Command 0 means buy and 1 means sell. The position handler compares this value with the
        // pushed position's Command.
        transactionEntity.Data.Command = btnBuy.isChecked() ? 0 : 1;
        transactionEntity.Data.TransactionType = 75;
        transactionEntity.Data.Symbol = mSymbol;
        String priceStr = btnBuy.isChecked() ? btnBuy.getPrice() : btnShell.getPrice();
        // The price comes from the text shown on the selected button, which setPrice last
        // formatted from the quote.
        transactionEntity.Data.Price = Double.parseDouble(priceStr);
        // Lots are sent in hundredths: 0.25 becomes 25. The position handler compares this integer
        // with the pushed Volume.
        transactionEntity.Data.Volume = Math.round(Float.parseFloat(handRowView.getValue()) * 100);
        // An empty deviation field sends 20.
        transactionEntity.Data.MaxDeviation = StringUtil.isEmpty(deviationRowView.getValue()) ? 20 : Integer.parseInt(deviationRowView.getValue());
        transactionEntity.Data.StopLoss = profitLossGroupView.getStopLoss();
        transactionEntity.Data.TakeProfit = profitLossGroupView.getTakeProfit();
        showLoadingDialog("请求中...");
        String msg = JsonUtil.toJson(transactionEntity);
        EventCountUtil.sendEvent(mCategory + "-下单-市价", "提交按钮" + SymbolUtil.symbolDisNameBrackets(mSymbol), "下单-市价", (isScrollSeekBar ? "滑动了可用资金" : "没有滑动可用资金, ") + msg);
        XsjyLogUtil.i(TAG, "发送下单买入请求...");
        SocketSendEvent socketSendEvent = new SocketSendEvent(SocketSendEvent.TRADE, msg);
        SocketManager.getInstance().send(socketSendEvent);
        // The pending flag and the sent order are stored after the send. The position handler
        // needs mTransactionEntity to match the new position.
        isOrdering = true;
        mTransactionEntity = transactionEntity;
        startTimeOutRunnable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChange(SocketReceiveEvent event) {
        // The message type picks among three handlers. A message can match at most one, because
        // each checks a different value.
        int type = JsonUtil.getMsgType(event.msg);
        // 行情推送
        if (type == 0) {
            setPrice();
            profitLossGroupView.notifyDataChanged();
        }
        // 下单结果
        if (type == 4) {
            // Results are ignored unless an order is pending. A nonzero Result is a failure: its
            // code is turned into a message by Constants. On a real account, a no-money code also
            // opens the balance dialog. A zero Result only ends the loading state; the success
            // screen waits for the position push.
            if (!isOrdering) return;
            EventCountUtil.sendEvent(mCategory + "-下单-市价", "下单结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "下单-市价", event.msg);
            isOrdering = false;
            dismissLoadingDialog();
            cancleTimeOutRunnable();
            TransResultEntity transResultEntity = JsonUtil.fromJson(event.msg, TransResultEntity.class);
            if (transResultEntity.Result != 0) {
                Constants constants = new Constants(transResultEntity.Data);
                if (transResultEntity.Data.equals("RET_TRADE_NO_MONEY") && LoginState.instance().isReal()) {
                    showBalanceNotEnoughDialog();
                }
                ToastUtils.showLongToast(getContext(), constants.getResult());
            }
        }
        // 持仓信息推送
        if (type == 1) {
            if (!isOrdering) return;
            TradeInfoEntity tradeInfoEntity = JsonUtil.fromJson(event.msg, TradeInfoEntity.class);
            // Only the first entry of the push is checked. It must match the sent symbol, volume
            // in hundredths and command, and must not be an old trade, before it counts as the new
            // position.
            TradeInfoEntity.DataBean bean = tradeInfoEntity.Data.get(0);
            if (!bean.Symbol.equals(mTransactionEntity.Data.Symbol)) return;
            if (bean.Volume != mTransactionEntity.Data.Volume) return;
            if (bean.Command != mTransactionEntity.Data.Command) return;
            if (bean.IsOldTrade) return;
            EventCountUtil.sendEvent(mCategory + "-下单-市价", "下单结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "下单-市价", event.msg);
            isOrdering = false;
            cancleTimeOutRunnable();
            dismissLoadingDialog();
            // The position data and order type 1 go to OrderOkActivity, and the hosting activity
            // is finished so the order screen does not remain behind it.
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", tradeInfoEntity);
            bundle.putInt("ordertype", 1);
            bundle.putString("category", mCategory);
            ActivityUtil.startActivity(getActivity(), OrderOkActivity.class, bundle);
            getActivity().finish();
        }
    }

    @Subscribe
    public void onSymbolSelected(SymbolSelectedEvent event) {
        // Changing symbol rebuilds the controls for it, refreshes both prices and restores its
        // last submitted lot count. The loaded lot value is overwritten only if history has one.
        mSymbol = event.getSymbol();
        loadData();
        setPrice();
        setDefalutHandNum();
    }

    private void setPrice() {
        // Sell shows the bid and buy shows the ask, each formatted with the symbol's own decimal
        // format.
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(mSymbol);

        QuoteEntity.DataBean dataBean = SymbolManager.instance().getQuote(mSymbol);
        btnShell.setPrice(decimalFormat.format(dataBean.Bid));
        btnBuy.setPrice(decimalFormat.format(dataBean.Ask));
    }

    //计算可用资金和净值
    public void computerMoney() {
        // With no quotes loaded nothing is computed, and freeMargin keeps its previous value.
        if (SymbolManager.instance().getAllQuote().isEmpty()) return;
        Observable.fromIterable(TradeManager.instance().getAllTradeInfo())
                .filter(new Predicate<TradeInfoEntity.DataBean>() {
                    @Override
                    public boolean test(@NonNull TradeInfoEntity.DataBean dataBean) throws Exception {
                        // Only positions that TradeUtil counts as normal orders enter the totals.
                        return TradeUtil.isNormalOrder(dataBean.Command);
                    }
                })
                .toList()
                .map(new Function<List<TradeInfoEntity.DataBean>, Object>() {
                    @Override
                    public Object apply(List<TradeInfoEntity.DataBean> beans) throws Exception {
                        double maxMargin = 0;
                        double buyMargin = 0;
                        double currentProfit = 0;
                        double cidPayments = 0;
                        for (TradeInfoEntity.DataBean dataBean : beans) {
                            QuoteEntity.DataBean quoteDataBean = SymbolManager.instance().getQuote(dataBean.Symbol);
                            // A position with no quote for its symbol is skipped completely,
                            // including its swaps and commission.
                            if (quoteDataBean == null) continue;
                            cidPayments += (dataBean.OrderSwaps - dataBean.Commission);
                            if (dataBean.Command == 0) {
                                // For a buy, profit is (bid − open) × lots × contract unit, with
                                // lots = Volume / 100. A sell uses (open − ask) instead.
                                currentProfit += (quoteDataBean.Bid - dataBean.OpenPrice) * (dataBean.Volume / 100.0f) * TradeUtil.getContractUnit(dataBean.Symbol);
                                buyMargin += dataBean.Volume / 100.0f * TradeUtil.getSymbolMargin(dataBean.Symbol);
                            } else {
                                currentProfit += (dataBean.OpenPrice - quoteDataBean.Ask) * (dataBean.Volume / 100.0f) * TradeUtil.getContractUnit(dataBean.Symbol);
                                maxMargin += dataBean.Volume / 100.0f * TradeUtil.getSymbolMargin(dataBean.Symbol);
                            }
                        }
                        // Buy and sell margins are added up separately, and only the larger one
                        // counts. Buys needing 300 and sells needing 200 give a margin of 300.
                        maxMargin = maxMargin > buyMargin ? maxMargin : buyMargin;
                        // The array order is margin, floating profit, then swaps minus commission.
                        // The subscriber reads the values back by those positions.
                        return new double[]{maxMargin, currentProfit, cidPayments};
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        double[] result = (double[]) o;
                        bindAccountInfo(result[0], result[1], result[2]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void bindAccountInfo(double margin, double profit, double cidPayments) {
        LoginResultEntity loginResultEntity = UserManager.instance().getSocketInfo();
        if (loginResultEntity == null || loginResultEntity.Data == null) return;
        // With balance 1000, profit 50, payments −5, credit 0 and margin 300, equity is 1045 and
        // freeMargin is 745.
        double equity = loginResultEntity.Data.Balance + profit + cidPayments + loginResultEntity.Data.Credit;
        freeMargin = equity - margin;
        tvFreeMargin.setText("(≤" + NumUtil.format(freeMargin) + ")");
        // After freeMargin changes, the seek bar is moved to match the current lot value, without
        // firing its listener.
        seekBar.setProgressNoCallBack(StringUtil.isEmpty(handRowView.getValue()) ? 0 : getSeekbarProgress(Double.parseDouble(handRowView.getValue())));
    }

    /**
     * 通过滑动的百分比获取当前的手数
     */
    private String getSeekbarHand(int progress) {
        // Zero free margin returns "0", which the seek bar listener turns into one lot step.
        // Negative free margin still continues here; getUsebleHandFromBalance then gives 0 from
        // the balance.
        if (freeMargin == 0) {
            return "0";
        } else {
            double percent = progress / 100.0;
            if (mSymbol.equals("PA") || mSymbol.equals("PL")) {
                DecimalFormat df = new DecimalFormat("0");
                // PA and PL allow whole lots only, so the value is floored: a maximum of 2.5 at
                // 50% gives "1". Other symbols are formatted to two decimals: 2.5 at 30% gives
                // "0.75".
                return df.format(Math.floor(getMaxHand() * percent));
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(getMaxHand() * percent);
            }
        }
    }

    /**
     * 通过手数获取百分比
     */
    private int getSeekbarProgress(double hand) {
        // The ratio is truncated to an int and capped at 100. A hand of 3 against a maximum of 2
        // gives 150, which becomes 100.
        return getMaxHand() == 0 ? 0 : Math.min((int) (hand / getMaxHand() * 100), 100);
    }

    //获取最大手数
    private double getMaxHand() {

        // The lots of open buys and sells on this symbol are added up to get a net position.
        double buyHand = 0;
        double sellHand = 0;
        List<TradeInfoEntity.DataBean> list = TradeManager.instance().getAllTradeInfo();
        for (TradeInfoEntity.DataBean dataBean : list) {
            if (mSymbol.equals(dataBean.Symbol)) {
                double handTemp = dataBean.Volume / 100.0;
                if (dataBean.Command == 0) {
                    buyHand += handTemp;
                }
                if (dataBean.Command == 1) {
                    sellHand += handTemp;
                }
            }
        }
        // Trading against the net position can also use the lots that offset it. Buying while net
        // short by 1 lot, with 2 lots available from balance, gives 3. The same applies to selling
        // while net long. Trading in the same direction uses the balance alone.
        double originHand = buyHand - sellHand;
        double usebleHand;
        if (isBuy) {
            if (originHand >= 0) {
                usebleHand = getUsebleHandFromBalance();
            } else {
                usebleHand = getUsebleHandFromBalance() - originHand;
            }
        } else {
            if (originHand > 0) {
                usebleHand = getUsebleHandFromBalance() + originHand;
            } else {
                usebleHand = getUsebleHandFromBalance();
            }
        }
        //最大手数和系统设置的最大手数比较取最小
        double maxHand = Double.parseDouble(TradeUtil.getMaxHand(mSymbol));
        // The result never exceeds the system maximum lot for the symbol.
        if (usebleHand > maxHand) {
            usebleHand = maxHand;
        }
        return usebleHand;
    }

    /**
     * 通过可用资金算出手数
     */
    private double getUsebleHandFromBalance() {
        // Zero or negative free margin gives 0 lots. Otherwise free margin is divided by the
        // per-lot margin: 745 / 500 gives 1.49.
        if (freeMargin <= 0)
            return 0;
        return freeMargin / TradeUtil.getSymbolMargin(mSymbol);
    }
}
