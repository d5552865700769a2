/*
 * Lets the user close all or part of one open position. initArgument reads the position, initViews
 * fills the summary, lot range and input watchers, and loadData paints live Bid/Ask, floating
 * profit and a buy/sell price chart. EventBus quote events keep these fresh. The close button
 * validates both fields and sends a trade request over the socket. isOrdering, mCloseOrderId and a
 * 15-second timeout then track the reply until a result, a matching trade row or the timeout ends
 * it. Volume fields count hundredths of a lot, so 150 is shown as 1.5.
 */
package com.dallavo.dallavo.module.trade;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.CloseRequestEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.bean.socket.TransResultEntity;
import com.dallavo.dallavo.constant.Constants;
import com.dallavo.dallavo.database.manager.PriceCache;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.entity.ProfitObj;
import com.dallavo.dallavo.kchart.profit.ProfitView;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.SpanUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;
import com.dallavo.dallavo.view.DecimalEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 平仓界面
 */
public class CloseAvtivity extends BaseActivity {
    @Bind(R.id.tv_close_introduce)TextView tvCloseIntroduce;
    @Bind(R.id.iv_minus)ImageView mIvHandSub;
    @Bind(R.id.iv_add)ImageView mIvHandAdd;
    @Bind(R.id.et_volume)DecimalEditText mEtHand;
    @Bind(R.id.tv_hand_empty)TextView mTvHandEmpty;
    @Bind(R.id.et_deviation)EditText mEtDeviration;
    @Bind(R.id.iv_minus_deviation)ImageView ivMinusDeviation;
    @Bind(R.id.iv_add_deviation)ImageView ivAddDeviation;
    @Bind(R.id.tv_btn_close)Button tvBtnClose;
    @Bind(R.id.tv_sell_price)TextView tvSellPrice;
    @Bind(R.id.tv_buy_price)TextView tvBuyPrice;
    @Bind(R.id.tv_stop_profit)TextView tvProfit;
    @Bind(R.id.profitview)ProfitView profitview;

    @Bind(R.id.tv_handnumber)TextView tvHandNum;
    @Bind(R.id.tv_prompt)TextView tvPrompt;
    @Bind(R.id.tv_deviation)TextView tvDeviation;
    @Bind(R.id.tv_deviation_empty)TextView emptyPian;
    /**
     * Shared per-symbol quote history that feeds the chart in bindProfitView.
     */
    private PriceCache cacheManager = PriceCache.instance();

    /**
     * Position being closed. It is read from the "close" extra in initArgument, and every method
     * below that reads it assumes initArgument has already run.
     */
    private TradeInfoEntity.DataBean mCloseBean;
    /**
     * Full position size in lots (Volume / 100). It caps the plus stepper and is the upper bound
     * of the submit check.
     */
    private double mdVolume = 0;
    private String mSymbol;
    /**
     * Lower bound for lots. It comes from the range string, the symbol's step, or 0.01, and the
     * minus stepper never goes below it.
     */
    private double mdMinHand;
    /**
     * Upper end of the shown range, always capped at mdVolume. Only the plus stepper uses it as a
     * limit.
     */
    private double mdMaxHand;
    /**
     * Main-thread handler used only to schedule and cancel the timeout Runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Set when a request is sent and cleared by a type 4 result or the timeout. While it is false,
     * type 1 and type 4 events return early.
     */
    private boolean isOrdering = false;//是否正在平仓
    /**
     * Set right after sending. While it is null, type 1 rows for this position only disable the
     * close button.
     */
    private String mCloseOrderId;//平仓单号
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so socket events reach onPriceChanged only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override public String getScreenName() {
        return "平仓";
    }

    @Override protected void onDestroy() {
        // Cancels a pending timeout first, so it cannot fire after destruction and open a dialog
        // on a finished activity.
        mHandler.removeCallbacks(timeout);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_close;
    }

    @Override protected void initToolBar() {
        mTitle.setText("平仓");
    }

    @Override protected void initArgument() {
        mCloseBean = (TradeInfoEntity.DataBean) getIntent().getSerializableExtra("close");
        // The symbol is cached because the step, range, format, quote and chart lookups all key on
        // it.
        mSymbol = mCloseBean.Symbol;
    }

    @Override protected void initViews() {
        // Command 0 is labelled as a buy and 1 as a sell; any other value leaves the intro text as
        // laid out. The volume is divided by 100, so 150 shows 1.5.
        if (mCloseBean.Command == 0) {
            tvCloseIntroduce.setText(
                    "平仓：#" + mCloseBean.OrderId + "   " + SymbolUtil.symbolDisName(mCloseBean.Symbol) + "  买入  " + mCloseBean.Volume / 100.0F);
        } else if (mCloseBean.Command == 1) {
            tvCloseIntroduce.setText(
                    "平仓：#" + mCloseBean.OrderId + "   " + SymbolUtil.symbolDisName(mCloseBean.Symbol) + "  卖出  " + mCloseBean.Volume / 100.0F);
        }
        mdVolume = (double) mCloseBean.Volume / 100;
        mEtHand.setmDecimalNumber(2);
        mEtHand.setText(NumUtil.format(mdVolume));
        tvProfit.setText(mCloseBean.Profit + "");
        String hf = TradeUtil.getHandNumber(mSymbol);
        if (!TextUtils.isEmpty(hf)) {
            // The range comes as "min-max". For example, "0.01-10" with mdVolume 1.5 gives min
            // 0.01 and max min(1.5, 10) = 1.5, and the label reads 手数 (0.01-1.5).
            String[] parts = hf.split("-");
            mdMinHand = Double.parseDouble(parts[0]);
            mdMaxHand = Double.parseDouble(parts[1]);
            mdMaxHand = Math.min(mdVolume, mdMaxHand);
            hf = mdMinHand + "-" + mdMaxHand;
            tvHandNum.setText("手数 (" + hf + ")");
        } else {
            // Without a range string, the symbol's step (or 0.01 when none is set) becomes the
            // minimum, and the whole position becomes the maximum.
            String step = TradeUtil.getHandStep(mSymbol);
            if (!TextUtils.isEmpty(step)) {
                mdMinHand = Double.parseDouble(step);
            } else {
                mdMinHand = 0.01;
            }

            mdMaxHand = mdVolume;
            String handRange = mdMinHand + "-" + mdMaxHand;
            tvHandNum.setText("手数 (" + handRange + ")");
        }

        // Tapping an empty lot field refills it with the full position size and puts the cursor at
        // the end. Returning false lets the touch carry on to normal focus and cursor handling.
        mEtHand.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {

                if (TextUtils.isEmpty(mEtHand.getText().toString())) {
                    mEtHand.setText(NumUtil.format(mdVolume));
                    mEtHand.setSelection(mEtHand.getText().toString().trim().length());
                    mEtHand.requestFocus();
                }
                return false;
            }
        });
        mEtHand.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable editable) {

                // A lone "." counts as empty because it cannot be parsed yet. A value above the
                // full position or below zero turns red and shows the prompt; this only warns, and
                // the check in onClick is what rejects.
                if (!TextUtils.isEmpty(mEtHand.getText().toString()) && !".".equals(mEtHand.getText().toString())) {
                    if (Double.parseDouble(mEtHand.getText().toString()) > mdVolume || Double.parseDouble(
                            mEtHand.getText().toString())<0) {
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText("您输入的手数不合理，请重新输入！");
                        mEtHand.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tvPrompt.setVisibility(View.GONE);
                        mEtHand.setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    tvPrompt.setVisibility(View.GONE);
                    mEtHand.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        mEtDeviration.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // An empty deviation field becomes 1 on touch, through the integer AddValue.
                if (TextUtils.isEmpty(mEtDeviration.getText().toString())) {
                    AddValue(mEtDeviration, 1, 1);
                }
                return false;
            }
        });
        mEtDeviration.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable editable) {

                if (!TextUtils.isEmpty(mEtDeviration.getText().toString())) {
                    // tvPrompt is shared with the lot watcher, so whichever watcher ran last sets
                    // its text and visibility. Deviation above 999 reddens both the label and the
                    // field.
                    if (Double.parseDouble(mEtDeviration.getText().toString()) > 999) {
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText("您输入的偏差不合理，请重新输入！");
                        tvDeviation.setTextColor(getResources().getColor(R.color.red));
                        mEtDeviration.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tvPrompt.setVisibility(View.GONE);
                        tvDeviation.setTextColor(getResources().getColor(R.color.black));
                        mEtDeviration.setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    tvPrompt.setVisibility(View.GONE);
                    tvDeviation.setTextColor(getResources().getColor(R.color.black));
                    mEtDeviration.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        // The screen opens with the cursor at the end of the prefilled lot value.
        mEtHand.requestFocus();
        mEtHand.setSelection(mEtHand.getText().toString().length());
    }

    @OnClick({R.id.iv_minus, R.id.iv_add, R.id.tv_hand_empty, R.id.iv_minus_deviation, R.id.iv_add_deviation,
            R.id.tv_deviation_empty, R.id.tv_btn_close}) public void onClick(View view) {
        // The per-tap lot step is the symbol's step when one is set, otherwise mdMinHand. It is
        // computed on every click, but only the two lot steppers use it.
        String sts = TradeUtil.getHandStep(mSymbol);
        double step;
        if (TextUtils.isEmpty(sts)) {
            step = mdMinHand;
        } else {
            step = Double.parseDouble(sts);
        }

        switch (view.getId()) {
            case R.id.iv_minus://手数减号
                SubValue(mEtHand, step);
                mEtHand.requestFocus();
                break;
            case R.id.iv_add://手数加号
                AddValue(mEtHand, step);
                mEtHand.requestFocus();
                break;
            case R.id.tv_hand_empty://手数清除
                mEtHand.setText("");
                mEtHand.requestFocus();
                break;
            case R.id.iv_minus_deviation://偏差减号
                // The deviation steppers work in whole numbers with step 1, and an empty field
                // becomes 1.
                SubValue(mEtDeviration, 1, 1);
                mEtDeviration.requestFocus();
                break;
            case R.id.iv_add_deviation://偏差加号
                AddValue(mEtDeviration, 1, 1);
                mEtDeviration.requestFocus();
                break;
            case R.id.tv_deviation_empty://偏差清零
                mEtDeviration.setText("");
                mEtDeviration.requestFocus();
                break;
            case R.id.tv_btn_close://平仓点击
                if (!NetUtil.isConnected(this)) {
                    showToast("网络开小差了");
                    return;
                }
                // When the trading-time check fails, no request is built or sent.
                if (TradeUtil.canTimeGoTrade(this)) {
                    String handstr = mEtHand.getText().toString();
                    if (TextUtils.isEmpty(handstr) || ".".equals(handstr)) {
                        showToast("请输入手数");
                        return;
                    }
                    double hnum = Double.parseDouble(handstr);
                    // The upper bound here is mdVolume, not mdMaxHand. With mdVolume 1.5 and
                    // mdMinHand 0.01, both 1.5 and 0.01 pass, while 1.51 and 0.005 are rejected.
                    if(hnum < mdMinHand || hnum > mdVolume){
                        showToast("输入的手数不合法");
                        return;
                    }
                    // An empty deviation passes and is sent as an empty MaxDeviation string.
                    if (!TextUtils.isEmpty(mEtDeviration.getText().toString()) && Double.parseDouble(
                            mEtDeviration.getText().toString()) > 999) {
                        showToast("输入的偏差不合法");
                        return;
                    }
                    //发送平仓请求
                    CloseRequestEntity msg = new CloseRequestEntity();
                    // The order id ties the request, and later the result rows, to this position.
                    msg.Data.OrderId = mCloseBean.OrderId;
                    // Converts back to hundredths for the server, so 1.5 lots is sent as 150.
                    msg.Data.Volume = (int) Math.round(hnum * 100);//手数换整数
                    // A buy position closes at the displayed sell (Bid) price and a sell position
                    // at the displayed buy (Ask) price, taken as the TextViews' current text.
                    if (mCloseBean.Command == 0) {
                        msg.Data.Price = tvSellPrice.getText().toString();
                    } else if (mCloseBean.Command == 1) {
                        msg.Data.Price = tvBuyPrice.getText().toString();
                    }
                    msg.Data.MaxDeviation = mEtDeviration.getText().toString().trim();
                    // From here until a result or the timeout, the loading dialog shows, the
                    // button stays disabled and incoming replies are acted on.
                    isOrdering = true;
                    showLoadingDialog("请求中...");
                    String json = JsonUtil.toJson(msg);
                    XsjyLogUtil.i(TAG, "发送平仓请求...");
                    EventCountUtil.sendEvent("交易-持仓-平仓", "平仓按钮" + SymbolUtil.symbolDisNameBrackets(mSymbol), "持仓-平仓", json);
                    SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, json));
                    mCloseOrderId = mCloseBean.OrderId;
                    tvBtnClose.setEnabled(false);
                    // The reply must arrive within 15 seconds, or timeout takes over.
                    mHandler.postDelayed(timeout, 15 * 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs 15 seconds after a send unless a type 4 result, a matching type 1 row or onDestroy
     * removes it first. It ends the wait, re-enables the button and shows a dialog pointing the
     * user to current trades.
     */
    private Runnable timeout = new Runnable() {
        @Override public void run() {
            isOrdering = false;
            dismissLoadingDialog();
            tvBtnClose.setEnabled(true);
            final MessageDialog md = new MessageDialog(CloseAvtivity.this);
            md.tvTitle.setText("交易提示");
            md.tvMessage.setText("平仓超时，请到当前交易中查看最新交易信息！");
            md.show();
            EventCountUtil.sendEvent("交易-持仓-平仓", "平仓结果", "持仓-平仓", "超时");
        }
    };

    @Override protected void loadData() {

        // Sets the chart's decimal digits before the first bindProfitView, so the plotted prices
        // use the symbol's precision.
        profitview.setDigit(TradeUtil.getDecimalDigits(mSymbol));
        bindViewData();
        bindProfitView();

    }

    /**
     * Type 0 refreshes prices and chart, type 4 carries the close result, and type 1 carries a
     * trade list. Each check runs independently on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onPriceChanged(SocketReceiveEvent event) {
        int type = event.type;
        if (type == 0) {
            bindViewData();
            bindProfitView();
        }

        if (type == 4) {//平仓结果
            // Results arriving with no pending request are dropped. Clearing isOrdering here also
            // makes later type 1 lists return early.
            if (!isOrdering) {
                return;
            }
            isOrdering = false;
            dismissLoadingDialog();
            mHandler.removeCallbacks(timeout);
            tvBtnClose.setEnabled(true);
            EventCountUtil.sendEvent("交易-持仓-平仓", "平仓结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "持仓-平仓",
                    event.msg);
            TransResultEntity result = JsonUtil.fromJson(event.msg, TransResultEntity.class);
            // A nonzero Result shows the message Constants maps from Data. Result 0 shows nothing
            // here.
            if (result.Result != 0) {   //提示平仓错误信息
                Constants constants = new Constants(result.Data);
                ToastUtils.showLongToast(this, constants.getResult());
            }
        }

        if (type == 1) {
            if (!isOrdering) {
                return;
            }
            TradeInfoEntity te = JsonUtil.fromJson(event.msg, TradeInfoEntity.class);
            // Each trade row is checked against the pending close order.
            if (te.Data != null) {
                for (TradeInfoEntity.DataBean db : te.Data) {
                    if (mCloseOrderId == null) {
                        if (db.OrderId.equals(mCloseBean.OrderId)) {
                            tvBtnClose.setEnabled(false);
                        }
                        continue;
                    }
                    // A success row has the pending order id, Operation 1 and IsOldTrade false. It
                    // cancels the timeout, opens CloseSucActivity with the row as "info" and
                    // finishes this screen.
                    if (db.OrderId.equals(mCloseOrderId) && db.Operation == 1 && ! db.IsOldTrade) {
                        mHandler.removeCallbacks(timeout);
                        EventCountUtil.sendEvent("交易-持仓-平仓", "平仓结果" + SymbolUtil.symbolDisNameBrackets(mSymbol),
                                "持仓-平仓", event.msg);
                        tvBtnClose.setEnabled(true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", db);
                        ActivityUtil.startActivity(this, CloseSucActivity.class, bundle);
                        finish();
                    }
                }
            }
        }
    }

    public void bindViewData() {
        SymbolManager.instance().getSymbol(mCloseBean.Symbol);
        QuoteEntity.DataBean pricebean = SymbolManager.instance().getQuote(mCloseBean.Symbol);
        DecimalFormat df = TradeUtil.getDecimalFormat(mCloseBean.Symbol);
        // Bid is shown as the sell price and Ask as the buy price, both formatted with the
        // symbol's DecimalFormat.
        tvSellPrice.setText(SpanUtil.getPriceSpan(df.format(pricebean.Bid)));//卖出价格
        tvBuyPrice.setText(SpanUtil.getPriceSpan(df.format(pricebean.Ask)));//买入价格
        //求利润
        double profit;
        // The formula uses the full position volume, not the lot field. For a long position: Bid
        // 1.2050, OpenPrice 1.2000, Volume 150, contract unit 100000 gives 0.005 × 1.5 × 100000 =
        // 750. Any Command other than 0 takes the short branch with OpenPrice − Ask.
        if (mCloseBean.Command == 0) {//多头
            profit = (pricebean.Bid - mCloseBean.OpenPrice) *  ((float)mCloseBean.Volume / 100) *
                    TradeUtil.getContractUnit(mCloseBean.Symbol);
        } else {//空头
            profit = (mCloseBean.OpenPrice - pricebean.Ask) *  ((float)mCloseBean.Volume / 100) *
                    TradeUtil.getContractUnit(mCloseBean.Symbol);
        }
        tvProfit.setText(NumUtil.format(profit));
    }

    //获取当前品种最新报价
    public QuoteEntity.DataBean getCurrentPrice() {
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mCloseBean.Symbol);
        return bean;
    }

    public void bindProfitView() {
        // The series lists are attached to their lines before the loop fills them, so the lines
        // receive every point added below. Buy is drawn red from Ask and sell green from Bid.
        ArrayList<KLineObj<ProfitObj>> mainLineData = new ArrayList<>();
        //这里是买列表
        KLineObj<ProfitObj> lineBuy = new KLineObj<>();
        lineBuy.setLineColor(getResources().getColor(R.color.red));
        lineBuy.setTitle("买入");
        List<ProfitObj> list1 = new ArrayList<>();
        lineBuy.setLineData(list1);
        mainLineData.add(lineBuy);
        //卖列表
        KLineObj<ProfitObj> lineSell = new KLineObj<>();
        lineSell.setLineColor(getResources().getColor(R.color.green));
        lineSell.setTitle("卖出");
        List<ProfitObj> list2 = new ArrayList<>();
        lineSell.setLineData(list2);
        mainLineData.add(lineSell);
        List<QuoteEntity.DataBean> list = cacheManager.getList(mSymbol);
        // With no cached history, the cache is seeded with the current quote through open and then
        // read again, so the chart can start from that quote.
        if (list == null || list.isEmpty()) {
            QuoteEntity.DataBean db = SymbolManager.instance().getQuote(mSymbol);
            cacheManager.open(mSymbol, db);
            list = cacheManager.getList(mSymbol);
        }

        for (int i = 0; i < list.size(); i++) {
            QuoteEntity.DataBean dataBean = list.get(i);
            // Each cached quote adds one point to both lines at the same TickTime, keeping the buy
            // and sell series aligned.
            String time = dataBean.TickTime;
            //买入
            ProfitObj duo = new ProfitObj(time, dataBean.Ask);
            list1.add(duo);
            //卖出
            ProfitObj kong = new ProfitObj(time, dataBean.Bid);
            list2.add(kong);
        }
        profitview.setLineData(mainLineData);
    }

    //整数增加，不超过999
    public void AddValue(EditText edit, int step, int defvalue) {
        // Integer stepper used for the deviation field. For example, 998 + 1 shows 999, but 999 +
        // 1 = 1000 is not below 1000, so the field keeps 999. An empty field gets defvalue.
        String v = edit.getText().toString().trim();
        if (TextUtils.isEmpty(v)) {
            edit.setText(defvalue + "");
        } else {
            int value = Integer.parseInt(v);
            value = value + step;
            if (value < 1000) {
                edit.setText(value + "");
            }
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    //整数减少，不低于0
    public void SubValue(EditText edit, int step, int defvalue) {
        // For example, "0" minus 1 is clamped back to 0. An empty field gets defvalue instead of
        // being decremented.
        String v = edit.getText().toString().trim();
        if (TextUtils.isEmpty(v)) {
            edit.setText(defvalue + "");
        } else {
            int value = Integer.parseInt(v);
            value = value - step;
            value = Math.max(value, 0);
            edit.setText(value + "");
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * Lot stepper. "0.##" rounds to two decimals and drops trailing zeros, which also hides float
     * noise such as 1.3000000000000003. For example, 1.2 + 0.1 shows 1.3, and 1.45 + 0.1 = 1.55 is
     * capped to 1.5 when mdMaxHand and mdVolume are 1.5. An empty field gets the step itself.
     */
    public void AddValue(EditText edit, double step) {
        String v = edit.getText().toString().trim();
        DecimalFormat df = new DecimalFormat("0.##");
        if (TextUtils.isEmpty(v)) {
            edit.setText(df.format(step));
        } else {
            double value = Double.parseDouble(v);
            value = value + step;
            value = Math.min(value, mdMaxHand);
            value = Math.min(value, mdVolume);
            edit.setText(df.format(value));
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * The floor is mdMinHand, not zero. For example, 0.05 − 0.1 = −0.05 is raised to 0.01 when
     * mdMinHand is 0.01. An empty field gets the step, not mdMinHand.
     */
    public void SubValue(EditText edit, double step) {
        String v = edit.getText().toString().trim();
        DecimalFormat df = new DecimalFormat("0.##");
        if (TextUtils.isEmpty(v)) {
            edit.setText(df.format(step));
        } else {
            double value = Double.parseDouble(v);
            value = value - step;
            value = Math.max(value, mdMinHand);
            edit.setText(df.format(value));
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }
}
