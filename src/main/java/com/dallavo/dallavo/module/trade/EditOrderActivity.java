/*
 * Lets the user change the stop-loss and take-profit prices of one open order, which arrives as
 * the intent extra "change". Live quotes come in as EventBus socket events. Each one refreshes the
 * bid and ask labels, the price chart and the red or black colouring that marks each input as
 * valid or not; the colouring is also recomputed on every keystroke. The plus and minus icons and
 * a touch on an empty field fill in or step a price, starting from the nearest allowed level,
 * which is StopsLevel times Point away from the current quote. The change button checks the
 * entries, sends a trade request over the socket, then waits for a matching reply or a 15 second
 * timeout, with isSending deciding whether replies are still accepted.
 */
package com.dallavo.dallavo.module.trade;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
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
import com.dallavo.dallavo.bean.socket.HangRequestEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.bean.socket.TransResultEntity;
import com.dallavo.dallavo.constant.Constants;
import com.dallavo.dallavo.database.manager.PriceCache;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.BusEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.entity.ProfitObj;
import com.dallavo.dallavo.kchart.profit.ProfitView;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.SpanUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改持仓的止损止盈
 */
public class EditOrderActivity extends BaseActivity {

    /**
     * These fields are filled by the generated view binder. They stay null until binding runs and
     * are set to null again by unbind.
     */
    @Bind(R.id.et_stop_loss)        EditText         etStopLoss;
    @Bind(R.id.et_take_profit)      EditText         etTakeProfit;
    @Bind(R.id.tv_btn_change)       Button
                                                     tvBtnChange;
    @Bind(R.id.profitview)          ProfitView       profitview;
    @Bind(R.id.tv_stop_loss)        TextView         tvStopLoss;
    @Bind(R.id.tv_stop_profit)      TextView         tvProfit;
    @Bind(R.id.tv_prompt)           TextView         tvPrompt;
    @Bind(R.id.tv_stop_loss_empty)  TextView         tvEmptyLoss;
    @Bind(R.id.tv_stop_profit_empty)TextView         tvEmptyProfit;
    @Bind(R.id.tv_price_or_point)   TextView         tvPriceOrPoint;
    @Bind(R.id.tv_sell_price)       TextView         tvSellPrice;
    @Bind(R.id.tv_tv_buy_price)     TextView         tvBuyPrice;
    @Bind(R.id.tv_change_mo)        TextView         tvChangeWei;
    @Bind(R.id.tv_change_introduce) TextView         tvChangeIntroduce;
    private ProgressDialog dialog;
    /**
     * Holds the order being edited and is assigned only in initViews. Its Command (0 or 1) sets
     * the direction of every price rule. A StopLoss or TakeProfit of 0 is treated as not set.
     */
    private TradeInfoEntity.DataBean changData;
    /**
     * The step icons are looked up with findViewById in initViews instead of being bound. The
     * plus/minus listener compares against them by identity.
     */
    ImageView ivSubLoss;
    ImageView ivAddLoss;
    ImageView ivSubProfit;
    ImageView ivAddProfit;
    TextView tvPointNum; //距离现价多少点

    /* 订单的交易品种 */
    private String mSymbol = "GOLD";

    /**
     * Created in initViews and used only to post and cancel the send timeout.
     */
    private Handler handler;
    /**
     * Set to true after a send and cleared by a matching reply, a type 4 reply or the timeout.
     * Type 1 and type 4 replies are ignored while it is false, so an answer that arrives after the
     * timeout does nothing.
     */
    private boolean isSending;

    private boolean OrderResult;
    /**
     * Per-symbol tick history that bindProfitView draws.
     */
    private PriceCache cacheManager = PriceCache.instance();

    @Override
    protected void initToolBar() {
        mTitle.setText("止损止盈");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_order;
    }

    /**
     * Every other method here reads changData, and this is the only place that assigns it.
     */
    @Override
    protected void initViews() {
        dialog = new ProgressDialog(this);
        handler = new Handler();
        changData =(TradeInfoEntity.DataBean)getIntent().getSerializableExtra("change");
        mSymbol = changData.Symbol;
        // Volume is divided by 100 for display, so a Volume of 150 is shown as 1.5.
        float v = (float)changData.Volume/100;




        // Command 0 is labelled 买入 in red and Command 1 is labelled 卖出 in green. Any other value
        // leaves both labels as the layout set them.
        if (changData.Command==0){
           tvChangeIntroduce.setText("修改："+"#"+changData.OrderId+"   "+SymbolUtil.symbolDisName(changData.Symbol));
            tvChangeWei.setTextColor(getResources().getColor(R.color.red));
            tvChangeWei.setText("  买入  "+v);
        }else  if (changData.Command==1){
            tvChangeIntroduce.setText("修改："+"#"+changData.OrderId+"   "+SymbolUtil.symbolDisName(changData.Symbol));
            tvChangeWei.setTextColor(getResources().getColor(R.color.green));
            tvChangeWei.setText("  卖出  "+v);
        }
        // Existing levels are pre-filled. A stored 0 leaves the field empty, so the user sees no
        // level set.
        if (changData.StopLoss!=0){
        etStopLoss.setText(""+changData.StopLoss);
        }
        if (changData.TakeProfit!=0){
          etTakeProfit.setText(""+changData.TakeProfit);
        }

        // Sets a decimal number keyboard. The text can still be a lone ".", which the price code
        // treats as empty.
        etStopLoss.setInputType(InputType.TYPE_CLASS_NUMBER|
                InputType.TYPE_NUMBER_FLAG_DECIMAL);

        etTakeProfit.setInputType(InputType.TYPE_CLASS_NUMBER|
                InputType.TYPE_NUMBER_FLAG_DECIMAL);


        ivSubLoss = (ImageView) findViewById(R.id.iv_stop_loss_sub);
        ivAddLoss = (ImageView) findViewById(R.id.iv_stop_loss_add);
        ivSubProfit = (ImageView) findViewById(R.id.iv_stop_profit_sub);
        ivAddProfit = (ImageView) findViewById(R.id.iv_stop_profit_add);
        tvPointNum = (TextView) findViewById(R.id.tv_point);

        // StopsLevel is shown here as a count of points. Everywhere else it is multiplied by Point
        // to get the price distance used in every bound.
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);

        String s= db.StopsLevel+"点";

        tvPointNum.setText(s);

        ivSubLoss.setOnClickListener(listener);
        ivAddLoss.setOnClickListener(listener);
        ivSubProfit.setOnClickListener(listener);
        ivAddProfit.setOnClickListener(listener);

        // Both fields share one watcher, so editing either one re-runs the whole validity check
        // for both.
        etStopLoss.addTextChangedListener(watcher);
        etTakeProfit.addTextChangedListener(watcher);

        // Clearing the field fires the watcher, which turns the label black again, because an
        // empty field counts as valid.
        tvEmptyLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etStopLoss.setText("");
                etStopLoss.requestFocus();
            }
        });
        tvEmptyProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etTakeProfit.setText("");
                etTakeProfit.requestFocus();
            }
        });


        // Touching an empty stop-loss field fills it with the closest allowed level: Bid minus the
        // stop distance for Command 0, or Ask plus it for Command 1. The handler returns false so
        // the EditText still gets its normal focus and cursor handling. A field that already has
        // text is left as it is.
        etStopLoss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);
                SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
                double minpoint = db.StopsLevel * db.Point;
                double loss = bean.Bid - minpoint;
                double bidloss = bean.Ask + minpoint;
                if (changData.Command == 0) {
                    fillValue(etStopLoss, loss);
                } else if (changData.Command == 1) {
                    fillValue(etStopLoss, bidloss);
                }
                return false;
            }
        });

        // Mirrors the stop-loss handler. The default take profit is Bid plus the stop distance for
        // Command 0 and Ask minus it for Command 1. For example, Ask 1251.00 with a distance of
        // 0.30 gives 1250.70.
        etTakeProfit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);
                SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
                double minpoint = db.StopsLevel * db.Point;
                double bidfite = bean.Ask - minpoint;
                double profit = bean.Bid + minpoint;
                if (changData.Command == 0) {
                    fillValue(etTakeProfit, profit);
                } else if (changData.Command == 1) {
                    fillValue(etTakeProfit, bidfite);
                }
                return false;
            }
        });

    }
    /**
     *点击编辑框时 填充该输入框
     */
    public void fillValue(EditText edit,double defvalue){
        // Only fills the field when it is empty, so a value the user typed is never overwritten.
        // It then focuses the field and puts the cursor at the end of the text.
        String v = edit.getText().toString().trim();
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        if(TextUtils.isEmpty(v)) {
            edit.setText(df.format(defvalue));
        }
        edit.requestFocus();
        edit.setSelection(edit.getText().toString().trim().length());
    }
    /**
     * +step value
     * @param edit
     */
    public void AddValue(EditText edit,double step, double defvalue) {
        // An empty field, or one holding only ".", gets defvalue. Otherwise step is added to the
        // parsed value and the result is formatted with the symbol's DecimalFormat. For example,
        // "1250.20" plus 0.01 becomes 1250.21 at two decimals.
        String v = edit.getText().toString().trim();
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        if(TextUtils.isEmpty(v) || ".".equals(v)) {
            edit.setText(df.format(defvalue));
        } else {
            double value = Double.parseDouble(v) + step;
            edit.setText(df.format(value));
        }
        edit.setSelection(edit.getText().toString().trim().length());

    }

    /**
     * Integer version of AddValue, with no decimal formatting. Empty text takes defvalue;
     * otherwise step is added to the parsed integer.
     */
    public void AddIntValue(EditText edit,int step, int defvalue) {
        String v = edit.getText().toString().trim();
        if(TextUtils.isEmpty(v)) {
            edit.setText(""+defvalue);
        } else {
            int value = Integer.parseInt(v) + step;
            edit.setText(""+value);
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * Works like AddValue but subtracts, and clamps the result at 0. So "0.005" minus 0.01 becomes
     * 0, not a negative price.
     */
    public void SubValue(EditText edit,double step,double defvalue) {
        String v = edit.getText().toString().trim();
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        if(TextUtils.isEmpty(v) || ".".equals(v)) {
            edit.setText(df.format(defvalue));
        } else {
            double value = Math.max(Double.parseDouble(v) - step, 0);
            edit.setText(df.format(value));
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * Integer version of SubValue, also clamped at 0. For example, "1" minus a step of 3 gives 0.
     */
    public void SubIntValue(EditText edit,int step,int defvalue) {
        String v = edit.getText().toString().trim();
        if(TextUtils.isEmpty(v)) {
            edit.setText(""+defvalue);
        } else {
            int value = Math.max(Integer.parseInt(v) - step, 0);
            edit.setText(""+value);
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below get
        // events only during the activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getScreenName() {
        return "止损止盈";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a pending timeout so it does not run after the screen has closed, for example
        // when the screen is left within 15 seconds of sending.
        handler.removeCallbacks(runnable_timeout);
    }

    @Override
    protected void loadData() {
        // Sets the chart's decimal digits for the current symbol before the labels and lines are
        // drawn.
        profitview.setDigit(TradeUtil.getDecimalDigits(mSymbol));
        bindViewData();
        bindProfitView();
    }

    /**
     * Runs on the main thread because it updates views. Type 0 refreshes the prices, the validity
     * colours and the chart. Types 4 and 1 are replies to a change request and are handled only
     * while isSending is true.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onPriceChanged(SocketReceiveEvent event) {
        int type = event.type;
        if (type == 0) {
            bindViewData();
            bindProfitView();
        }

        if (type == 4) {
            // Ignores the reply when no request is pending, including one that arrives after the
            // timeout.
            if (! isSending) return;
            isSending = false;
            dialog.dismiss();
            tvBtnChange.setEnabled(true);
            handler.removeCallbacks(runnable_timeout);


            EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改结果"+SymbolUtil.symbolDisNameBrackets(mSymbol), "持仓-止损止盈", event.msg);
            TransResultEntity result = JsonUtil.fromJson(event.msg,TransResultEntity.class);
            // A nonzero Result shows a toast with the text Constants builds from result.Data and
            // logs a failure event. With Result 0 this branch only ends the wait and re-enables
            // the button.
            if (result.Result!=0){
                Constants constants= new Constants(result.Data);
                ToastUtils.showLongToast(EditOrderActivity.this,constants.getResult());
                EventCountUtil.sendEvent("交易-持仓-止损止盈","设置止盈止损失败","设置止盈止损",constants.getResult());
            }
        }

        // Only the first trade entry in the notification is examined.
        if (type == 1 && isSending) {   //交易通知  修改成功
            TradeInfoEntity entity = JsonUtil.fromJson(event.msg, TradeInfoEntity.class);
            TradeInfoEntity.DataBean bean = entity.Data.get(0);

            // A match needs this order's id, IsOldTrade false and Operation 2. On a match, the
            // whole trade entity is passed to AhangesucHangActivity with type 0 and this screen
            // closes. A non-matching notification leaves the wait running.
            if (bean.OrderId.equals(changData.OrderId) && !bean.IsOldTrade && bean.Operation == 2) {
                EventCountUtil.sendEvent("交易-持仓-止损止盈","设置止盈止损成功","设置止盈止损");
                    isSending = false;
                EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改结果"+SymbolUtil.symbolDisNameBrackets(mSymbol), "持仓-止损止盈", event.msg);
                    dialog.dismiss();
                    tvBtnChange.setEnabled(true);
                    handler.removeCallbacks(runnable_timeout);
                    Bundle bundle=  new Bundle();
                    bundle.putSerializable("info",entity);
                    bundle.putInt("type",0);
                    ActivityUtil.startActivity(this,AhangesucHangActivity.class,bundle);
                    finish();
            }
        }
    }

    /**
     * Switching symbols replaces mSymbol and redraws the chart and labels. The order being edited,
     * changData, stays the same.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void chooseSymbol(BusEvent event) {
        if (event.code == BusEvent.CHOSE_SYMBOL) {
            mSymbol = event.msg;
            loadData();
        }
    }

    /**
     * 绑定买价和卖价
     */
    public void bindViewData() {
        // The labels always use the order's own symbol. Each refresh ends with the validity check,
        // so the colours follow every quote update.
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(changData.Symbol);
        DecimalFormat df = TradeUtil.getDecimalFormat(changData.Symbol);
        tvSellPrice.setText(SpanUtil.getPriceSpan(df.format(bean.Bid)));
        tvBuyPrice.setText(SpanUtil.getPriceSpan(df.format(bean.Ask)));
        checkPriceCorrectness();
    }

    /**
     * 价格校验正确性
     */
    private void checkPriceCorrectness() {
        // Each bound is rounded with the symbol's DecimalFormat before comparing, so a typed price
        // equal to the shown bound counts as valid. Example for Command 0 with Bid 1250.50,
        // StopsLevel 30 and Point 0.01: the distance is 0.30, so the stop loss must be ≤ 1250.20
        // and the take profit ≥ 1250.80.
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);
        String etloss = etStopLoss.getText().toString();
        String etfit = etTakeProfit.getText().toString();
        if (".".equals(etloss)) etloss = "";
        if (".".equals(etfit)) etfit = "";
        // Both flags start true and each check needs non-empty text, so an empty field always
        // stays black.
        boolean IsStopLossOk = true;
        boolean IsStopProfitOk = true;
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
        double minpoint = db.StopsLevel * db.Point;
        int pointnumber = db.StopsLevel;
        double loss = Double.parseDouble(df.format(bean.Bid - minpoint));
        double fite = Double.parseDouble(df.format(bean.Bid + minpoint));
        double bidloss = Double.parseDouble(df.format(bean.Ask + minpoint));
        double bidfite = Double.parseDouble(df.format(bean.Ask - minpoint));

        if (changData.Command==0){
            tvStopLoss.setText("止损 (≤" + df.format(loss) + ")");
            tvProfit.setText("止盈 (≥" + df.format(fite) + ")");
            // 当前的止损价格如果大于这个止损实际的止损价格，就是... 代表不合理，置false
            if ((!TextUtils.isEmpty(etloss)) && Double.parseDouble(etloss) > loss) {
                IsStopLossOk = false;
            } else if ((!TextUtils.isEmpty(etloss)) && Double.parseDouble(etloss) <= loss) {
                IsStopLossOk = true;
            }

            if ((!TextUtils.isEmpty(etfit)) && Double.parseDouble(etfit) < fite) {
                IsStopProfitOk = false;
            } else if ((!TextUtils.isEmpty(etfit)) && Double.parseDouble(etfit) >= fite) {
                IsStopProfitOk = true;
            }
        }

        // For Command 1 the rules move to the Ask side and flip direction. With Ask 1251.00 and a
        // distance of 0.30, the stop loss must be ≥ 1251.30 and the take profit ≤ 1250.70.
        if (changData.Command==1){
            tvStopLoss.setText("止损 (≥" + df.format(bidloss) + ")");
            tvProfit.setText("止盈 (≤" + df.format(bidfite) + ")");
            // 当前的止损价格如果小于这个止损实际的止损价格，就是... 代表不合理，置false
            if ((!TextUtils.isEmpty(etloss)) && Double.parseDouble(etloss) < bidloss) {
                IsStopLossOk = false;
            } else if ((!TextUtils.isEmpty(etloss)) && Double.parseDouble(etloss) >= bidloss) {
                IsStopLossOk = true;
            }

            if ((!TextUtils.isEmpty(etfit)) && Double.parseDouble(etfit) > bidfite) {
                IsStopProfitOk = false;
            } else if ((!TextUtils.isEmpty(etfit)) && Double.parseDouble(etfit) <= bidfite) {
                IsStopProfitOk = true;
            }
        }

        int red = getResources().getColor(R.color.red);
        int black = getResources().getColor(R.color.black);

        // Red marks an out-of-range entry on both its label and its input. The prompt text is
        // always hidden at the end of this check.
        int loseColor = IsStopLossOk ? black : red;
        tvStopLoss.setTextColor(loseColor);
        etStopLoss.setTextColor(loseColor);
        int profitColor = IsStopProfitOk ? black : red;
        tvProfit.setTextColor(profitColor);
        etTakeProfit.setTextColor(profitColor);
        tvPrompt.setVisibility(View.GONE);
    }

    /**
     * Builds both chart lines fresh on each call: the Ask series in red titled 买入 and the Bid
     * series in green titled 卖出. Each cached tick adds one point to each line, using its TickTime.
     */
    public void bindProfitView() {

        ArrayList<KLineObj<ProfitObj>> mainLineData = new ArrayList<>(); // 主绘图数据

        KLineObj<ProfitObj> lineBuy =  new KLineObj<>();// 买入
        lineBuy.setLineColor(getResources().getColor(R.color.red));
        lineBuy.setTitle("买入");
        List<ProfitObj> list1 = new ArrayList<>();
        lineBuy.setLineData(list1);

        mainLineData.add(lineBuy);

        KLineObj<ProfitObj> lineSell =  new KLineObj<>();// 卖出
        lineSell.setLineColor(getResources().getColor(R.color.green));
        lineSell.setTitle("卖出");
        List<ProfitObj> list2 = new ArrayList<>();
        lineSell.setLineData(list2);
        mainLineData.add(lineSell);

        List<QuoteEntity.DataBean> list = cacheManager.getList(mSymbol);
        // If the symbol has no cached history yet, the cache is opened with the current quote and
        // the list is read again before plotting.
        if (list==null||list.isEmpty()){
            QuoteEntity.DataBean db = SymbolManager.instance().getQuote(mSymbol);
            cacheManager.open(mSymbol,db);
            list = cacheManager.getList(mSymbol);
        }


        for (int i=0;i<list.size();i++){
            QuoteEntity.DataBean dataBean = list.get(i);
            String time = dataBean.TickTime;
            ProfitObj duo = new ProfitObj(time,dataBean.Ask);
            list1.add(duo);
            ProfitObj kong = new ProfitObj(time,dataBean.Bid);
            list2.add(kong);
        }

        profitview.setLineData(mainLineData);
    }

    @OnClick(R.id.tv_btn_change)
    public void onClick(View view) {
        // The connection is checked first, then TradeUtil.canTimeGoTrade. A request is built and
        // sent only when both pass.
        switch (view.getId()) {
            case R.id.tv_btn_change:
                if (!NetUtil.isConnected(this)) {
                    showToast("网络开小差了");
                    break;
                }
                if (TradeUtil.canTimeGoTrade(this)) {
                    sendChangeRequest();
                }
                break;
        }
    }

    private void sendChangeRequest() {
        // The request carries the order id and the order's open price. The stop and profit values
        // are added only after the checks below.
        HangRequestEntity msg = new HangRequestEntity();
        msg.Data.OrderId = changData.OrderId;
        msg.Data.Price = changData.OpenPrice;

        String etloss = etStopLoss.getText().toString().trim();
        String etfit = etTakeProfit.getText().toString().trim();
        if (".".equals(etloss)) etloss = "";
        if (".".equals(etfit)) etfit = "";
        // Bid and ask are parsed from the displayed labels, so the limits use the prices last
        // shown, not a fresh quote.
        String bid = tvSellPrice.getText().toString().trim();
        String ask = tvBuyPrice.getText().toString().trim();

        // There is nothing to send when both fields are empty and the order has neither level set.
        if (TextUtils.isEmpty(etloss)&&TextUtils.isEmpty(etfit)&&changData.StopLoss==0&&changData.TakeProfit==0){
            msLabel="请设置止盈止损价";
            EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改按钮", "持仓-止损止盈", msLabel);
            showToast("请设置止盈止损价");
        }else {
            String lossnow="";
            String profitnow="";
            // A stored level of 0 becomes an empty string so it compares equal to an empty field.
            if (changData.StopLoss==0){
                lossnow="";
            }else {
                lossnow=""+changData.StopLoss;
            }
            if (changData.TakeProfit==0){
                profitnow="";
            }else
                profitnow=""+changData.TakeProfit;
            // The values are compared as text. If both fields are unchanged from the stored
            // levels, the request is rejected before any price check.
            if (etloss.equals(lossnow)&&etfit.equals(profitnow)){
                msLabel="请修改不同的止盈止损价";
                EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改按钮", "持仓-止损止盈", msLabel);
                showToast("请修改不同的止盈止损价");
            }else {


                // These values are provisional: for Command 0 or 1, the checks below set both
                // fields again.
                if (!TextUtils.isEmpty(etloss))
                    msg.Data.StopLoss = ""+Double.parseDouble(etloss);

                if (!TextUtils.isEmpty(etfit))
                    msg.Data.TakeProfit = ""+Double.parseDouble(etfit);





                QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);
                SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
                double minpoint = db.StopsLevel * db.Point;
                DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);

                // Each non-empty value is checked again against a rounded bound. A value out of
                // range shows a toast and returns before anything is sent. An empty field is sent
                // as "0", the same value the order uses for an unset level.
                if (changData.Command == 0) {
                    if (!TextUtils.isEmpty(etloss)) {

                        // Example: with a bid label of 1250.50 and a distance of 0.30, a stop loss
                        // of 1250.20 passes and 1250.25 is rejected.
                        if (Double.parseDouble(etloss) <= Double.parseDouble(df.format(Double.parseDouble(bid) - minpoint))) {
                            msg.Data.StopLoss = ""+Double.parseDouble(etloss);
                        } else {
                            msLabel="止损价格不合理";
                            EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改按钮", "持仓-止损止盈", msLabel);
                            ToastUtils.showShortToast(this, "止损价格不合理");
                            return;
                        }
                    } else {
                        msg.Data.StopLoss = "0";
                    }
                    if (!TextUtils.isEmpty(etfit)) {

                        if (Double.parseDouble(etfit) >= Double.parseDouble(df.format(Double.parseDouble(bid) + minpoint))) {
                            msg.Data.TakeProfit = ""+Double.parseDouble(etfit);
                        } else {
                            msLabel="止盈价格不合理";
                            EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改按钮", "持仓-止损止盈", msLabel);
                            ToastUtils.showShortToast(this, "止盈价格不合理");
                            return;
                        }
                    } else {
                        msg.Data.TakeProfit = "0";
                    }
                }
                if (changData.Command == 1) {
                    if (!TextUtils.isEmpty(etloss)) {

                        // Command 1 checks against the ask label. With ask 1251.00 and a distance
                        // of 0.30, the stop loss must be at least 1251.30.
                        if (Double.parseDouble(etloss) >= Double.parseDouble(df.format(Double.parseDouble(ask) + minpoint))) {
                            msg.Data.StopLoss = ""+Double.parseDouble(etloss);
                        } else {
                            msLabel="止损价格不合理";
                            EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改按钮", "持仓-止损止盈", msLabel);
                            ToastUtils.showShortToast(this, "止损价格不合理");
                            return;
                        }
                    } else {
                        msg.Data.StopLoss = "0";
                    }
                    if (!TextUtils.isEmpty(etfit)) {

                        if (Double.parseDouble(etfit) <= Double.parseDouble(df.format(Double.parseDouble(ask) - minpoint))) {
                            msg.Data.TakeProfit = ""+Double.parseDouble(etfit);
                        } else {
                            msLabel="止盈价格不合理";
                            EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改按钮", "持仓-止损止盈", msLabel);
                            ToastUtils.showShortToast(this, "止盈价格不合理");
                            return;
                        }
                    } else {
                        msg.Data.TakeProfit = "0";
                    }
                }


                String info = JsonUtil.toJson(msg);
                XsjyLogUtil.i(TAG, "发送修改持仓请求...");
                // isSending is set right after the send. The dialog, the disabled button and the
                // 15 second timeout prevent a second request until a reply or the timeout
                // re-enables the button.
                SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, info));
                this.isSending = true;

                dialog.setMessage("正在修改，请稍后...");
                dialog.show();
                tvBtnChange.setEnabled(false);
                handler.postDelayed(runnable_timeout, 15*1000);




                EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改按钮"+SymbolUtil.symbolDisNameBrackets(mSymbol), "持仓-止损止盈", info);
            }

        }
    }


    /**
     * 修改超时 runnable
     */
    private Runnable runnable_timeout = new Runnable() {
        @Override
        public void run() {
            // Ends the wait when the timeout fires. Clearing isSending makes onPriceChanged ignore
            // any reply that comes later.
            isSending = false;
            dialog.dismiss();
            tvBtnChange.setEnabled(true);
            showToast("交易超时");

            EventCountUtil.sendEvent("交易-持仓-止损止盈", "修改结果", "持仓-止损止盈", "超时");
        }
    };

    /**
     * 对输入框的监听  重新校验价格
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also runs after programmatic setText calls from the step buttons, the touch fill and
            // the clear labels.
            checkPriceCorrectness();
        }

    };


    /**
     * 对 ＋－按钮的监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap recomputes the four default levels from the latest quote. They are used
            // only when the field is empty or "." Otherwise the current value moves by a fixed
            // 0.01.
            QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);
            SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
            double minpoint = db.StopsLevel * db.Point;
            int pointnumber = db.StopsLevel;
            double loss = bean.Bid - minpoint;
            double fite = bean.Bid + minpoint;

            double bidloss = bean.Ask + minpoint;
            double bidfite = bean.Ask - minpoint;

            String heigh = tvBuyPrice.getText().toString();
            String low = tvSellPrice.getText().toString();

            // The prices shown by bindViewData are parsed here, so those labels must hold plain
            // numeric text.
            double heightPrice = Double.parseDouble(heigh);
            double lowPrice = Double.parseDouble(low);

            if (v == ivSubLoss) {

                if (changData.Command==0) {
                    SubValue(etStopLoss,0.01,loss);
                } else if (changData.Command==1){
                    SubValue(etStopLoss,0.01,bidloss);
                }

                etStopLoss.requestFocus();
            } else if (v == ivAddLoss) {

                if (changData.Command==0) {
                    AddValue(etStopLoss,0.01,loss);
                } else if (changData.Command==1){
                    AddValue(etStopLoss,0.01,bidloss);
                }

                etStopLoss.requestFocus();
            } else if (v == ivSubProfit) {
                if (changData.Command==0) {
                    SubValue(etTakeProfit,0.01, fite);
                } else if (changData.Command==1){
                    SubValue(etTakeProfit,0.01, bidfite);
                }
                etTakeProfit.requestFocus();
            } else if (v == ivAddProfit) {
                if (changData.Command==0) {
                    AddValue(etTakeProfit,0.01,fite);
                } else if (changData.Command==1){
                    AddValue(etTakeProfit,0.01,bidfite);
                }
                etTakeProfit.requestFocus();
            }

        }
    };
}
