/*
 * Lets the user edit or delete one existing pending order, passed in the launching Intent, while
 * live bid and ask quotes arrive as socket events on the EventBus. initArgument loads the order,
 * initViews fills the entry price and expiry views and wires the plus/minus buttons and a shared
 * text watcher, and loadData draws the quotes and a bid/ask chart. Edits to the three price fields
 * run toCanChange, which derives the allowed bounds from the symbol's StopsLevel times Point and
 * colours bad fields red. changePendingOrder repeats those checks, sends the request through
 * SocketManager and sets isSending; showDelDialog does the same for deletion with isMoveing.
 * onPriceChanged clears these flags on a reply, and runnableTimeOut clears them if no reply comes
 * within 15 or 8 seconds.
 */
package com.dallavo.dallavo.module.trade;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.CloseRequestEntity;
import com.dallavo.dallavo.bean.socket.HangRequestEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.bean.socket.TransResultEntity;
import com.dallavo.dallavo.constant.Constants;
import com.dallavo.dallavo.database.manager.HistoryState;
import com.dallavo.dallavo.database.manager.PriceCache;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.entity.ProfitObj;
import com.dallavo.dallavo.kchart.profit.ProfitView;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.order.OrderUtil;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SpanUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditPendingOrderActivity extends BaseActivity {

    /**
     * Replaced in initArgument by the order's own symbol; every quote, symbol and DecimalFormat
     * lookup on this screen uses it.
     */
    private String mSymbol = "GOLD";
    /**
     * Holds the per-symbol tick history that bindProfitView turns into the buy and sell chart
     * lines.
     */
    private PriceCache cacheManager = PriceCache.instance();

    //-- 当前开单操作类型
    private int currentType = 2;
    /**
     * Shows the order's expiry, or a computed date for symbols where TradeUtil.canExpiry is false;
     * it is display only and is never read back when the request is built.
     */
    private TextView tvEffective;
    private EditText openPrice;
    private TextView tvSellPrice;
    private TextView tvTvBuyPrice;
    private ImageView ivMoveHang;
    /**
     * Confirm button for the edit; changePendingOrder disables it while a modify request is
     * pending, and onPriceChanged or runnableTimeOut enable it again.
     */
    private Button ivChangeHang;
    @Bind(R.id.tv_change_hang)
    TextView tvChangeHang;
    private EditText etStopLoss;
    private EditText takeProfit;
    /**
     * Set by changePendingOrder to the parsed stop loss and take profit, or 0 when the field was
     * empty.
     */
    private double stopLoss;
    private double stopProfit;
    private ProfitView profitview;    //-- 收益图
    /**
     * Supplies the saved choice between price entry and point entry that initViews uses to
     * preselect the mode radio group.
     */
    private HistoryState hisState = HistoryState.instance();
    private RadioButton rbtPrice;
    private RadioButton rbtSpread;
    private ImageView ivSubLoss;
    private ImageView ivAddLoss;
    private ImageView ivSubProfit;
    private ImageView ivAddProfit;
    private ImageView ivAddPrice;
    private ImageView ivSubPrice;
    private TextView tvPrice;
    private TextView tvStopLoss;
    private TextView tvProfit;
    private TextView tvPrompt;
    /**
     * True from sending a modify request until a reply or the timeout; onPriceChanged acts on
     * trade replies only while this or isMoveing is set.
     */
    private boolean isSending;
    /**
     * Plays the same role as isSending for the delete request sent from showDelDialog.
     */
    private boolean isMoveing;
    /**
     * Blocking progress dialog for both requests; it cannot be cancelled by touch or back, so a
     * reply or runnableTimeOut has to dismiss it.
     */
    private ProgressDialog Prodialog;
    /**
     * Runs the delayed fillData call and the request timeouts; it is created in initViews and used
     * again in onDestroy.
     */
    private Handler handler;
    /**
     * The pending order being edited, read from the "hang" Intent extra; its Command value, 2 to
     * 5, selects which price rules every method applies.
     */
    private TradeInfoEntity.DataBean changData;
    private RadioGroup rgLossProfit;

    private TextView tvEmptyPrice;
    private TextView tvEmptyLoss;
    private TextView tvEmptyProfit;
    private TextView tvChangeWei;
    private boolean changeResult;
    private LinearLayout mllBond;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Registers for SocketReceiveEvent on the default EventBus; onDestroy unregisters, so events
     * stop reaching the activity once it is destroyed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public String getScreenName() {
        return "修改挂单";
    }

    /**
     * Removes any pending timeout so runnableTimeOut does not run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnableTimeOut);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_pendingorder;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("修改挂单");
    }

    /**
     * Must run before initViews, which reads the changData and mSymbol values set here.
     */
    @Override
    protected void initArgument() {
        changData = (TradeInfoEntity.DataBean) getIntent().getSerializableExtra("hang");
        mSymbol = changData.Symbol;
    }

    /**
     * Looks up the views, shows the order header, fills the entry price and expiry, and attaches
     * all listeners. The text watcher is added only after the entry price is filled, so that first
     * setText does not run toCanChange.
     */
    @Override
    protected void initViews() {
        tvEffective = (TextView) findViewById(R.id.tv_type_effective);
        openPrice = (EditText) findViewById(R.id.et_price);
        tvSellPrice = (TextView) findViewById(R.id.tv_sell_price);
        tvTvBuyPrice = (TextView) findViewById(R.id.tv_tv_buy_price);
        ivMoveHang = (ImageView) findViewById(R.id.iv_move_hang);
        ivChangeHang = (Button) findViewById(R.id.iv_change_hang);
        etStopLoss = (EditText) findViewById(R.id.et_stop_loss);
        takeProfit = (EditText) findViewById(R.id.et_take_profit);
        profitview = (ProfitView) findViewById(R.id.profitview);
        tvChangeWei = (TextView) findViewById(R.id.tv_change_mo);
        //进度条Dialog
        this.Prodialog = new ProgressDialog(this);
        Prodialog.setCanceledOnTouchOutside(false);
        Prodialog.setCancelable(false);
        handler = new Handler();

        // Volume is divided by 100 for display: a Volume of 150 shows as 1.5.
        float volume = changData.Volume / 100f;
        // currentType mirrors Command and is what the stop loss and take profit branches of
        // changePendingOrder test.
        currentType = changData.Command;

        // Commands 2 and 4 get red text and 3 and 5 green, matching the red buy and green sell
        // chart lines; any other Command leaves the header and the volume text unset.
        if (changData.Command == 2) {
            tvChangeHang.setText("修改：#" + changData.OrderId + "   " + SymbolUtil.symbolDisName(changData.Symbol));
            tvChangeWei.setTextColor(getResources().getColor(R.color.red));
            tvChangeWei.setText("  买入限价 " + volume);
        } else if (changData.Command == 3) {
            tvChangeHang.setText("修改：#" + changData.OrderId + "   " + SymbolUtil.symbolDisName(changData.Symbol));
            tvChangeWei.setTextColor(getResources().getColor(R.color.green));
            tvChangeWei.setText("  卖出限价 " + volume);
        } else if (changData.Command == 4) {
            tvChangeHang.setText("修改：#" + changData.OrderId + "   " + SymbolUtil.symbolDisName(changData.Symbol));
            tvChangeWei.setTextColor(getResources().getColor(R.color.red));
            tvChangeWei.setText("  买入止损 " + volume);
        } else if (changData.Command == 5) {
            tvChangeHang.setText("修改：#" + changData.OrderId + "   " + SymbolUtil.symbolDisName(changData.Symbol));
            tvChangeWei.setTextColor(getResources().getColor(R.color.green));
            tvChangeWei.setText("  卖出止损 " + volume);
        }
        //填数据
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        // The entry price is written in the symbol's decimal format; fillData and toCanChange
        // later parse this text, so it has to stay numeric.
        openPrice.setText(df.format(changData.OpenPrice));

        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Sets the calendar to day-of-week value 7, Calendar.SATURDAY, within the current week;
        // for symbols without expiry support the shown date is that day at 05:00:00.
        cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
        // For symbols with expiry support the stored Expiration is shown with T replaced by a
        // space, and the value 1970-01-01T00:00:00 is shown as an empty field.
        if (TradeUtil.canExpiry(mSymbol)) {
            if (changData.Expiration.equals("1970-01-01T00:00:00")) {
                tvEffective.setText("");
            } else {
                tvEffective.setText(changData.Expiration.replaceAll("T", " "));
            }
        } else {
            tvEffective.setText(dateFormater.format(cal.getTime()) + " 05:00:00");
        }

        // Fills a default entry price the first time the empty field is touched. This runs for
        // every touch event, not only ACTION_DOWN, but addNum makes the field non-empty, so later
        // events skip the block. Returning false keeps the normal EditText focus and cursor
        // handling.
        openPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (TextUtils.isEmpty(openPrice.getText().toString())) {
                    String blowStr = tvSellPrice.getText().toString();
                    String heighStr = tvTvBuyPrice.getText().toString();
                    // The bid and ask are parsed back from the TextViews that bindViewData writes,
                    // so those views must already hold numeric text when the field is touched.
                    double ask = Double.parseDouble(heighStr);
                    double bid = Double.parseDouble(blowStr);
                    DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
                    SymbolManager.instance().getQuote(mSymbol);
                    SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
                    // minpoint is the least allowed distance in price units: a StopsLevel of 30
                    // with a Point of 0.01 gives 0.30.
                    double minpoint = db.StopsLevel * db.Point;
                    double currentPrices = ask - minpoint;
                    addNum(minpoint, ask, bid, df, currentPrices);
                    openPrice.setSelection(openPrice.getText().toString().trim().length());
                }
                return false;
            }
        });
        etStopLoss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On the first press into an empty stop loss field, getDefaultPrice with action 0
                // fills a default: StopsLevel in point mode, or the bound derived from the entry
                // price in price mode.
                if (TextUtils.isEmpty(etStopLoss.getText().toString())
                        && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    getDefaultPrice(etStopLoss, 0);
                }
                return false;
            }
        });
        takeProfit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same first-press default fill for the take profit field.
                if (TextUtils.isEmpty(takeProfit.getText().toString())
                        && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    getDefaultPrice(takeProfit, 0);
                }
                return false;
            }
        });

        //---------------加减按钮--------------------
        ivSubLoss = (ImageView) findViewById(R.id.iv_stop_loss_sub);
        ivAddLoss = (ImageView) findViewById(R.id.iv_stop_loss_add);
        ivSubProfit = (ImageView) findViewById(R.id.iv_stop_profit_sub);
        ivAddProfit = (ImageView) findViewById(R.id.iv_stop_profit_add);
        ivSubPrice = (ImageView) findViewById(R.id.iv_price_sub);
        ivAddPrice = (ImageView) findViewById(R.id.iv_price_add);
        // All six plus/minus buttons share one listener, which tells them apart by comparing the
        // view with each field.
        ivSubLoss.setOnClickListener(listener);
        ivAddLoss.setOnClickListener(listener);
        ivSubProfit.setOnClickListener(listener);
        ivAddProfit.setOnClickListener(listener);
        ivSubPrice.setOnClickListener(listener);
        ivAddPrice.setOnClickListener(listener);


        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvStopLoss = (TextView) findViewById(R.id.tv_stop_loss);
        tvProfit = (TextView) findViewById(R.id.tv_stop_profit);

        //-----------左边3个清空-------
        tvEmptyPrice = (TextView) findViewById(R.id.tv_price_empty);
        tvEmptyLoss = (TextView) findViewById(R.id.tv_stop_loss_empty);
        tvEmptyProfit = (TextView) findViewById(R.id.tv_stop_profit_empty);
        // Clearing the entry price also clears both stops and resets the labels, prompt and
        // colours by hand, since toCanChange does nothing while the entry price is empty.
        tvEmptyPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrice.setText("");
                tvStopLoss.setText("止损");
                tvProfit.setText("止盈");
                etStopLoss.setText("");
                takeProfit.setText("");
                tvPrompt.setVisibility(View.GONE);
                toBlack();
                tvStopLoss.setTextColor(getResources().getColor(R.color.black));
                tvProfit.setTextColor(getResources().getColor(R.color.black));
                openPrice.requestFocus();
            }
        });

        // Clearing one stop leaves the other stop and the entry price as they are; the watcher
        // then revalidates.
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
                takeProfit.setText("");
                takeProfit.requestFocus();
            }
        });

        // fillData is posted 500 ms after initViews; by then bindViewData must have written
        // numeric quote text and the entry price must be numeric, or its parsing throws.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fillData();
            }
        }, 500);

        // After this point every edit to any of the three fields revalidates through toCanChange.
        openPrice.addTextChangedListener(watcher);
        etStopLoss.addTextChangedListener(watcher);
        takeProfit.addTextChangedListener(watcher);
        //-------------------------------布局--------------------------------------
        rgLossProfit = (RadioGroup) findViewById(R.id.rg_loss_profit);
        // Point mode takes whole point counts, so only integer input is allowed there; the saved
        // preference decides the starting mode.
        rgLossProfit.check(hisState.isPointOrder() ? R.id.rbtn_spread : R.id.rbtn_price);
        if (hisState.isPointOrder()) {
            etStopLoss.setInputType(InputType.TYPE_CLASS_NUMBER);
            takeProfit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        rbtPrice = (RadioButton) findViewById(R.id.rbtn_price);
        rbtSpread = (RadioButton) findViewById(R.id.rbtn_spread);
        // Switching mode empties both stops, because a price typed in one mode is not a valid
        // point count in the other, then revalidates; price mode allows decimal input again.
        rgLossProfit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clearLossProfit();
                toCanChange();
                if (checkedId == R.id.rbtn_spread) {
                    etStopLoss.setInputType(InputType.TYPE_CLASS_NUMBER);
                    takeProfit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etStopLoss.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    takeProfit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }
        });
        // The stop rows and the mode switch start hidden and the more arrow toggles all three
        // together. The mode group uses INVISIBLE rather than GONE, so its space in the layout
        // stays reserved.
        final ImageView ivMore = (ImageView) findViewById(R.id.iv_more);
        final View lossv = findViewById(R.id.ll_item_loss);
        final View profitv = findViewById(R.id.ll_item_profit);
        lossv.setVisibility(View.GONE);
        profitv.setVisibility(View.GONE);
        rgLossProfit.setVisibility(View.INVISIBLE);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lossv.getVisibility() == View.VISIBLE) {
                    lossv.setVisibility(View.GONE);
                    profitv.setVisibility(View.GONE);
                    rgLossProfit.setVisibility(View.INVISIBLE);
                    ivMore.setImageResource(R.drawable.icon_todown);
                } else {
                    lossv.setVisibility(View.VISIBLE);
                    profitv.setVisibility(View.VISIBLE);
                    rgLossProfit.setVisibility(View.VISIBLE);
                    ivMore.setImageResource(R.drawable.icon_toup);
                }
            }
        });

        // Puts the cursor after the prefilled entry price.
        openPrice.requestFocus();
        openPrice.setSelection(openPrice.getText().toString().length());
    }

    /**
     * Empties both stop fields with the watcher detached, then reattaches it, so the caller
     * decides when toCanChange runs; with the watcher attached each setText would revalidate on
     * its own.
     */
    private void clearLossProfit() {
        etStopLoss.removeTextChangedListener(watcher);
        takeProfit.removeTextChangedListener(watcher);
        etStopLoss.setText("");
        takeProfit.setText("");
        etStopLoss.addTextChangedListener(watcher);
        takeProfit.addTextChangedListener(watcher);
    }

    /**
     * Writes the bound labels from the quote TextViews and the current entry price, with the same
     * rules as toCanChange. Example for Command 2 with ask 1300.50, minpoint 0.30 and entry
     * 1299.00: price at most 1300.20, stop loss at most 1298.70, take profit at least 1299.30.
     */
    private void fillData() {
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        double minpoint = db.StopsLevel * db.Point;
        String askStr = tvTvBuyPrice.getText().toString().trim();
        String bidStr = tvSellPrice.getText().toString().trim();
        double ask = Double.parseDouble(askStr);
        double bid = Double.parseDouble(bidStr);
        double currentPrice = ask - minpoint;
        String currPrice = openPrice.getText().toString().trim();
        double OoucurrPrice = Double.parseDouble(currPrice);
        if (changData.Command == 2) {

            tvPrice.setText("买入限价 (≤" + df.format(currentPrice) + ")");
            tvStopLoss.setText("止损 (≤" + df.format(OoucurrPrice - minpoint) + ")");
            tvProfit.setText("止盈 (≥" + df.format(OoucurrPrice + minpoint) + ")");
        }
        if (changData.Command == 3) {
            tvPrice.setText("卖出限价 (≥" + df.format(bid + minpoint) + ")");
            tvStopLoss.setText("止损 (≥" + df.format(OoucurrPrice + minpoint) + ")");
            tvProfit.setText("止盈 (≤" + df.format(OoucurrPrice - minpoint) + ")");
        }
        if (changData.Command == 4) {
            tvPrice.setText("买入止损 (≥" + df.format(ask + minpoint) + ")");
            tvStopLoss.setText("止损 (≤" + df.format(OoucurrPrice - minpoint) + ")");
            tvProfit.setText("止盈 (≥" + df.format(OoucurrPrice + minpoint) + ")");
        }
        if (changData.Command == 5) {
            tvPrice.setText("卖出止损 (≤" + df.format(bid - minpoint) + ")");
            tvStopLoss.setText("止损 (≥" + df.format(OoucurrPrice + minpoint) + ")");
            tvProfit.setText("止盈 (≤" + df.format(OoucurrPrice - minpoint) + ")");
        }
    }

    //增加委价
    private void addNum(double minpoint, double ask, double bid, DecimalFormat df, double currentPrices) {
        // Puts a default entry price for the Command and relabels the stops. Each candidate is
        // rounded by df and parsed back, so the labels derive from the shown value. With bid
        // 1300.00, ask 1300.50 and minpoint 0.30, Command 2 gets 1300.20 (the passed
        // currentPrices, ask minus minpoint), 3 gets 1300.30, 4 gets 1300.80 and 5 gets 1299.70.
        // Setting openPrice also runs the watcher.
        double onePrice = Double.parseDouble(df.format(currentPrices));
        double twoPrice = Double.parseDouble(df.format(bid + minpoint));
        double threePrice = Double.parseDouble(df.format(ask + minpoint));
        double fourPrice = Double.parseDouble(df.format(bid - minpoint));

        if (changData.Command == 2) {
            openPrice.setText("" + df.format(onePrice));
            tvStopLoss.setText("止损 (≤" + df.format(onePrice - minpoint) + ")");
            tvProfit.setText("止盈 (≥" + df.format(onePrice + minpoint) + ")");

        }
        if (changData.Command == 3) {
            openPrice.setText("" + df.format(twoPrice));
            tvStopLoss.setText("止损 (≥" + df.format(twoPrice + minpoint) + ")");
            tvProfit.setText("止盈 (≤" + df.format(twoPrice - minpoint) + ")");
        }
        if (changData.Command == 4) {
            openPrice.setText("" + df.format(threePrice));
            tvStopLoss.setText("止损 (≤" + df.format(threePrice - minpoint) + ")");
            tvProfit.setText("止盈 (≥" + df.format(threePrice + minpoint) + ")");
        }
        if (changData.Command == 5) {
            openPrice.setText("" + df.format(fourPrice));
            tvStopLoss.setText("止损 (≥" + df.format(fourPrice + minpoint) + ")");
            tvProfit.setText("止盈 (≤" + df.format(fourPrice - minpoint) + ")");
        }

    }

    //输入框为空时，填入默认值
    public void fillValue(EditText edit, double step, double defvalue) {
        // Writes defvalue in the symbol's format only when the trimmed text is empty; a filled
        // field is left as it is.
        String v = edit.getText().toString().trim();
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        if (TextUtils.isEmpty(v)) {
            edit.setText(df.format(defvalue));
        }
    }

    //计算完委价，对应的止损止盈
    private void toChanStop(double minpoint, double value, DecimalFormat df) {
        // Rewrites only the stop loss and take profit labels, minpoint away from value: buy
        // Commands 2 and 4 put the stop loss below and the take profit above, sell Commands 3 and
        // 5 the reverse. value is used unrounded.
        if (changData.Command == 2) {
            double loss = value - minpoint;
            tvStopLoss.setText("止损 (≤" + df.format(loss) + ")");
            tvProfit.setText("止盈 (≥" + df.format(value + minpoint) + ")");
        }
        if (changData.Command == 3) {
            tvStopLoss.setText("止损 (≥" + df.format(value + minpoint) + ")");
            tvProfit.setText("止盈 (≤" + df.format(value - minpoint) + ")");
        }
        if (changData.Command == 4) {
            tvStopLoss.setText("止损 (≤" + df.format(value - minpoint) + ")");
            tvProfit.setText("止盈 (≥" + df.format(value + minpoint) + ")");
        }
        if (changData.Command == 5) {
            tvStopLoss.setText("止损 (≥" + df.format(value + minpoint) + ")");
            tvProfit.setText("止盈 (≤" + df.format(value - minpoint) + ")");
        }
    }

    /**
     * Integer step for point mode: an empty field gets defvalue, otherwise the parsed count plus
     * step, and the cursor moves to the end. The text must parse with Integer.parseInt.
     */
    public void AddValue(EditText edit, int step, int defvalue) {
        String v = edit.getText().toString().trim();
        if (TextUtils.isEmpty(v)) {
            edit.setText("" + defvalue);
        } else {
            int value = Integer.parseInt(v) + step;
            edit.setText("" + value);
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * Decimal step for price fields: empty text or a lone "." becomes defvalue, otherwise the
     * parsed value plus step, formatted by the symbol's DecimalFormat. With two decimals, "1300.5"
     * and a step of 0.01 gives "1300.51".
     */
    public void AddValue(EditText edit, double step, double defvalue) {
        String v = edit.getText().toString().trim();
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        if (TextUtils.isEmpty(v) || ".".equals(v)) {
            edit.setText(df.format(defvalue));
        } else {
            double value = Double.parseDouble(v) + step;
            edit.setText(df.format(value));
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * Point-mode decrement with a floor of 0: "3" becomes "2" and "0" stays "0"; an empty field
     * becomes defvalue.
     */
    public void SubValue(EditText edit, int step, int defvalue) {
        String v = edit.getText().toString().trim();
        if (TextUtils.isEmpty(v)) {
            edit.setText("" + defvalue);
        } else {
            int value = Math.max(Integer.parseInt(v) - step, 0);
            edit.setText("" + value);
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * Decimal decrement with no lower floor, unlike the integer version; empty text or "." becomes
     * defvalue.
     */
    public void SubValue(EditText edit, double step, double defvalue) {
        String v = edit.getText().toString().trim();
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        if (TextUtils.isEmpty(v) || ".".equals(v)) {
            edit.setText(df.format(defvalue));
        } else {
            double value = Double.parseDouble(v) - step;
            edit.setText(df.format(value));
        }
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * Shows the quotes, runs a first validation and draws the chart once; later refreshes come
     * from type 0 socket messages in onPriceChanged.
     */
    @Override
    protected void loadData() {
        bindViewData();
        bindProfitView();
    }

    /**
     * Dispatches socket messages by the type JsonUtil reads from the JSON. Type 0 refreshes
     * quotes, validation and chart; type 4 is read as a TransResultEntity and type 1 as a
     * TradeInfoEntity, both only while a request is pending. Because type 4 clears both flags, a
     * type 1 message that arrives after it is not acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChanged(SocketReceiveEvent event) {
        int type = JsonUtil.getMsgType(event.msg);
        if (type == 0) {
            bindViewData();
            bindProfitView();
        }

        if (type == 4) {

            // Results are ignored while this screen has no request of its own pending.
            if (!this.isSending && !this.isMoveing)
                return;
            EventCountUtil.sendEvent("交易-挂单-修改", "修改结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "修改挂单", event.msg);
            Prodialog.dismiss();
            this.isSending = false;
            this.isMoveing = false;
            ivChangeHang.setEnabled(true);
            handler.removeCallbacks(runnableTimeOut);

            TransResultEntity result = JsonUtil.fromJson(event.msg, TransResultEntity.class);
            // A non-zero Result shows the text that Constants derives from result.Data; a zero
            // Result only closes the dialog and leaves the screen open.
            if (result.Result != 0) {
                Constants constants = new Constants(result.Data);
                ToastUtils.showLongToast(this, constants.getResult());
            }
        }
        if (type == 1) {
            if (isSending || isMoveing) {
                TradeInfoEntity entity = JsonUtil.fromJson(event.msg, TradeInfoEntity.class);
                // Only the first record in Data is checked against this order.
                TradeInfoEntity.DataBean bean = entity.Data.get(0);
                // The edit counts as done only for this OrderId with Operation 2 and IsOldTrade
                // false; then the whole TradeInfoEntity goes to AhangesucHangActivity with type 1
                // and this screen finishes.
                if (this.isSending && bean.OrderId.equals(changData.OrderId)
                        && bean.Operation == 2 && !bean.IsOldTrade) {
                    EventCountUtil.sendEvent("交易-挂单-修改", "修改结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "修改挂单", event.msg);
                    this.isSending = false;
                    Prodialog.dismiss();
                    ivChangeHang.setEnabled(true);
                    handler.removeCallbacks(runnableTimeOut);
                    // 操作成功，显示成交界面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", entity);
                    bundle.putInt("type", 1);
                    ActivityUtil.startActivity(EditPendingOrderActivity.this, AhangesucHangActivity.class, bundle);
                    EditPendingOrderActivity.this.finish();
                }
                // A delete counts as done for this OrderId with Operation 1 and IsOldTrade false,
                // and then the screen just finishes.
                if (this.isMoveing && bean.OrderId.equals(changData.OrderId)
                        && bean.Operation == 1 && !bean.IsOldTrade) {
                    EventCountUtil.sendEvent("交易-挂单-修改", "撤单结果" + SymbolUtil.symbolDisNameBrackets(mSymbol), "修改挂单", event.msg);
                    this.isMoveing = false;
                    Prodialog.dismiss();
                    handler.removeCallbacks(runnableTimeOut);
                    // 删除成功， 结束该交易
                    finish();
                }
            }
        }
    }

    public void bindViewData() {
        // getCurrentPrice runs on the calling thread when just() is built; only the delivery to
        // the subscriber passes through the io and AnScheduler.main schedulers. The map step
        // returns its input unchanged.
        Observable.just(getCurrentPrice())
                .map(new Function<QuoteEntity.DataBean, QuoteEntity.DataBean>() {
                    @Override
                    public QuoteEntity.DataBean apply(QuoteEntity.DataBean dataBean) throws Exception {
                        return dataBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<QuoteEntity.DataBean>() {
                    @Override
                    public void accept(QuoteEntity.DataBean dataBean) throws Exception {
                        DecimalFormat df = TradeUtil.getDecimalFormat(changData.Symbol);
                        // Bid goes to tvSellPrice and Ask to tvTvBuyPrice; fillData, addNum, the
                        // button listener and changePendingOrder parse these texts back as
                        // numbers.
                        tvSellPrice.setText(SpanUtil.getPriceSpan(df.format(dataBean.Bid)));
                        tvTvBuyPrice.setText(SpanUtil.getPriceSpan(df.format(dataBean.Ask)));
                    }
                });

        // toCanChange reads its quote from SymbolManager rather than from the TextViews, so it
        // does not need the subscriber above to have run.
        toCanChange();
    }

    //对价格和止盈等，进行处理【1、联动；2、对比】
    private void toCanChange() {

        // Checks the three fields against the live quote, rewrites the bound labels, colours each
        // bad field red and shows at most one prompt. While the entry price is empty nothing at
        // all is updated.
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(mSymbol);
        String etCurrPrice = openPrice.getText().toString().trim();
        String etLossPrice = etStopLoss.getText().toString().trim();
        String etProfitPrice = takeProfit.getText().toString().trim();
        // A lone "." counts as empty, so parseDouble is never given it.
        if (".".equals(etCurrPrice)) etCurrPrice = "";
        if (".".equals(etLossPrice)) etLossPrice = "";
        if (".".equals(etProfitPrice)) etProfitPrice = "";
        // Each flag starts true and stays true when its stop field is empty, so an empty stop is
        // never marked red.
        boolean IsBuyPrice = true, IsStopLossOk = true, IsStopProfitOk = true;
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
        double minpoint = db.StopsLevel * db.Point;
        // The Command 2 bound is the ask minus minpoint, rounded by df and parsed back: an ask of
        // 1300.50 and minpoint 0.30 give 1300.20.
        double currentPrice = Double.parseDouble(df.format(bean.Ask - minpoint));
        if (!TextUtils.isEmpty(etCurrPrice)) {
            double OoucurrPrice = Double.parseDouble(etCurrPrice);

            // Buy limit: the entry must be at most ask minus minpoint, the stop loss at most entry
            // minus minpoint, and the take profit at least entry plus minpoint.
            if (changData.Command == 2) {
                tvPrice.setText("买入限价 (≤" + df.format(currentPrice) + ")");
                tvStopLoss.setText("止损 (≤" + df.format(OoucurrPrice - minpoint) + ")");
                tvProfit.setText("止盈 (≥" + df.format(OoucurrPrice + minpoint) + ")");
                //判断
                if (TextUtils.isEmpty(etCurrPrice)) {
                    tvPrompt.setVisibility(View.GONE);
                    toBlack();
                    tvStopLoss.setTextColor(getResources().getColor(R.color.black));
                    tvProfit.setTextColor(getResources().getColor(R.color.black));
                    return;
                }
                // subLoss and addLoss are the entry minus and plus minpoint, rounded by df so the
                // comparison uses the shown digits: an entry of 1299.00 gives 1298.70 and 1299.30.
                double subLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) - minpoint)),
                        addLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) + minpoint));
                if (!TextUtils.isEmpty(etCurrPrice) && Double.parseDouble(etCurrPrice) > currentPrice) {
                    IsBuyPrice = false;
                } else IsBuyPrice = true;
                if (TextUtils.isEmpty(etCurrPrice)) {
                    return;
                }
                // Example: with entry 1299.00 and minpoint 0.30, a stop loss of 1298.80 is above
                // subLoss 1298.70 and is marked bad, while 1298.70 passes.
                if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) > subLoss) {
                    IsStopLossOk = false;
                } else if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) <= subLoss) {
                    IsStopLossOk = true;
                }
                if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) < addLoss) {
                    IsStopProfitOk = false;
                } else if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) >= addLoss) {
                    IsStopProfitOk = true;
                }

            }
            // Sell limit: the entry must be at least bid plus minpoint, the stop loss at least
            // entry plus minpoint, and the take profit at most entry minus minpoint.
            if (changData.Command == 3) {
                //判断
                if (TextUtils.isEmpty(etCurrPrice)) {
                    tvPrompt.setVisibility(View.GONE);
                    toBlack();
                    tvStopLoss.setTextColor(getResources().getColor(R.color.black));
                    tvProfit.setTextColor(getResources().getColor(R.color.black));
                    return;
                }
                double subLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) - minpoint)),
                        addLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) + minpoint));
                tvPrice.setText("卖出限价 (≥" + df.format(bean.Bid + minpoint) + ")");
                tvStopLoss.setText("止损 (≥" + df.format(OoucurrPrice + minpoint) + ")");
                tvProfit.setText("止盈 (≤" + df.format(OoucurrPrice - minpoint) + ")");
                // With a bid of 1300.00 and minpoint 0.30, any entry below 1300.30 is marked bad.
                if (!TextUtils.isEmpty(etCurrPrice) && Double.parseDouble(etCurrPrice) < Double.parseDouble(df.format(bean.Bid + minpoint))) {
                    IsBuyPrice = false;
                } else IsBuyPrice = true;
                if (TextUtils.isEmpty(etCurrPrice)) {
                    return;
                }
                if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) < addLoss) {
                    IsStopLossOk = false;
                } else if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) >= addLoss) {
                    IsStopLossOk = true;
                }
                if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) > subLoss) {
                    IsStopProfitOk = false;
                } else if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) <= subLoss) {
                    IsStopProfitOk = true;
                }
            }
            // Buy stop: the entry must be at least ask plus minpoint; the stops keep the same
            // sides as Command 2.
            if (changData.Command == 4) {
                //判断
                if (TextUtils.isEmpty(etCurrPrice)) {
                    tvPrompt.setVisibility(View.GONE);
                    toBlack();
                    tvStopLoss.setTextColor(getResources().getColor(R.color.black));
                    tvProfit.setTextColor(getResources().getColor(R.color.black));
                    return;
                }
                double subLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) - minpoint)),
                        addLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) + minpoint));
                tvPrice.setText("买入止损 (≥" + df.format(bean.Ask + minpoint) + ")");
                tvStopLoss.setText("止损 (≤" + df.format(OoucurrPrice - minpoint) + ")");
                tvProfit.setText("止盈 (≥" + df.format(OoucurrPrice + minpoint) + ")");
                if (!TextUtils.isEmpty(etCurrPrice) && Double.parseDouble(etCurrPrice) < Double.parseDouble(df.format(bean.Ask + minpoint))) {
                    IsBuyPrice = false;
                } else IsBuyPrice = true;
                if (TextUtils.isEmpty(etCurrPrice)) {
                    return;
                }
                if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) > subLoss) {
                    IsStopLossOk = false;
                } else if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) <= subLoss) {
                    IsStopLossOk = true;
                }
                if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) < addLoss) {
                    IsStopProfitOk = false;
                } else if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) >= addLoss) {
                    IsStopProfitOk = true;
                }
            }
            // Sell stop: the entry must be at most bid minus minpoint; the stops keep the same
            // sides as Command 3.
            if (changData.Command == 5) {
                //判断
                if (TextUtils.isEmpty(etCurrPrice)) {
                    tvPrompt.setVisibility(View.GONE);
                    toBlack();
                    tvStopLoss.setTextColor(getResources().getColor(R.color.black));
                    tvProfit.setTextColor(getResources().getColor(R.color.black));
                    return;
                }
                double subLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) - minpoint)),
                        addLoss = Double.parseDouble(df.format(Double.parseDouble(etCurrPrice) + minpoint));
                tvPrice.setText("卖出止损 (≤" + df.format(bean.Bid - minpoint) + ")");
                tvStopLoss.setText("止损 (≥" + df.format(OoucurrPrice + minpoint) + ")");
                tvProfit.setText("止盈 (≤" + df.format(OoucurrPrice - minpoint) + ")");
                if (!TextUtils.isEmpty(etCurrPrice) && Double.parseDouble(etCurrPrice) > Double.parseDouble(df.format(bean.Bid - minpoint))) {
                    IsBuyPrice = false;
                } else IsBuyPrice = true;
                if (TextUtils.isEmpty(etCurrPrice)) {
                    return;
                }
                if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) < addLoss) {
                    IsStopLossOk = false;
                } else if (!TextUtils.isEmpty(etLossPrice) && Double.parseDouble(etLossPrice) >= addLoss) {
                    IsStopLossOk = true;
                }
                if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) > subLoss) {
                    IsStopProfitOk = false;
                } else if (!TextUtils.isEmpty(etProfitPrice) && Double.parseDouble(etProfitPrice) <= subLoss) {
                    IsStopProfitOk = true;
                }
            }
            //对点数进行判断
            if (rbtSpread.isChecked()) {
                // In point mode the stop checks above are replaced: each stop must be at least
                // StopsLevel points, so with StopsLevel 30 a count of 25 is bad and 30 passes, and
                // the labels show that count instead of a price. The entry price check still
                // applies.
                tvStopLoss.setText("止损 (≥" + db.StopsLevel + ")");
                tvProfit.setText("止盈 (≥" + db.StopsLevel + ")");
                //超出点数
                if (!TextUtils.isEmpty(etLossPrice) && Integer.parseInt(etLossPrice) < db.StopsLevel) {
                    IsStopLossOk = false;
                } else IsStopLossOk = true;
                if (!TextUtils.isEmpty(etProfitPrice) && Integer.parseInt(etProfitPrice) < db.StopsLevel) {
                    IsStopProfitOk = false;
                } else IsStopProfitOk = true;
            } else {
                if (TextUtils.isEmpty(etCurrPrice)) {
                    clearLossProfit();
                }
            }

            // Red or black is chosen per field, so one bad field does not recolour the others.
            int redColor = getResources().getColor(R.color.red);
            int blackColor = getResources().getColor(R.color.black);
            //判断开仓价的
            int losscolor = IsBuyPrice ? blackColor : redColor;
            toRed(losscolor);
            //判断止损的
            int lossColor = IsStopLossOk ? blackColor : redColor;
            toChangeLossRed(lossColor);
            //判断止盈的
            int profitColor = IsStopProfitOk ? blackColor : redColor;
            toChangeProfitRed(profitColor);

            // Only one prompt shows, checked in the order entry price, stop loss, take profit; the
            // stop messages name points or price according to the mode.
            tvPrompt.setVisibility(View.GONE);


            if (!IsBuyPrice) {
                tvPrompt.setVisibility(View.VISIBLE);
                tvPrompt.setText("您输入的价格不合理，请重新输入！");
            } else if (!IsStopLossOk) {
                tvPrompt.setVisibility(View.VISIBLE);
                if (rbtSpread.isChecked()) {
                    tvPrompt.setText("您输入的止损点数不合理，请重新输入！");
                } else {
                    tvPrompt.setText("您输入的止损价格不合理，请重新输入！");
                }
            } else if (!IsStopProfitOk) {
                tvPrompt.setVisibility(View.VISIBLE);
                if (rbtSpread.isChecked()) {
                    tvPrompt.setText("您输入的止盈点数不合理，请重新输入！");
                } else {
                    tvPrompt.setText("您输入的止盈价格不合理，请重新输入！");
                }
            }
        }
    }

    //止盈字体变红，框变红
    private void toChangeProfitRed(int profitColor) {
        // Colours both the take profit label and the text in its field.
        tvProfit.setTextColor(profitColor);
        takeProfit.setTextColor(profitColor);
    }

    //止损字体变红，框变红
    private void toChangeLossRed(int lossColor) {
        tvStopLoss.setTextColor(lossColor);
        etStopLoss.setTextColor(lossColor);
    }

    /**
     * Resets only the entry price label and field; callers reset the stop colours separately.
     */
    private void toBlack() {
        tvPrice.setTextColor(getResources().getColor(R.color.black));
        openPrice.setTextColor(getResources().getColor(R.color.black));
    }

    //入场价和标题转红
    private void toRed(int color) {
        tvPrice.setTextColor(color);
        openPrice.setTextColor(color);
    }


    /**
     * Returns the latest quote SymbolManager holds for the order's symbol.
     */
    public QuoteEntity.DataBean getCurrentPrice() {
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(changData.Symbol);
        return bean;
    }


    /**
     * Builds two chart series, a red buy line from each cached Ask and a green sell line from each
     * Bid, each point keyed by TickTime, and hands both to profitview.
     */
    public void bindProfitView() {
        ArrayList<KLineObj<ProfitObj>> mainLineData = new ArrayList<>();
        KLineObj<ProfitObj> lineBuy = new KLineObj<>();
        lineBuy.setLineColor(getResources().getColor(R.color.red));
        lineBuy.setTitle("买入");
        List<ProfitObj> list1 = new ArrayList<>();
        lineBuy.setLineData(list1);
        mainLineData.add(lineBuy);

        KLineObj<ProfitObj> lineSell = new KLineObj<>();
        lineSell.setLineColor(getResources().getColor(R.color.green));
        lineSell.setTitle("卖出");
        List<ProfitObj> list2 = new ArrayList<>();
        lineSell.setLineData(list2);
        mainLineData.add(lineSell);

        //提取缓存的数据
        List<QuoteEntity.DataBean> list = cacheManager.getList(mSymbol);
        // With no cached ticks, the cache is seeded with the current quote, so the chart gets at
        // least that one point.
        if (list == null || list.isEmpty()) {
            QuoteEntity.DataBean db = SymbolManager.instance().getQuote(mSymbol);
            cacheManager.open(mSymbol, db);
            list = cacheManager.getList(mSymbol);
        }
        for (int i = 0; i < list.size(); i++) {
            QuoteEntity.DataBean dataBean = list.get(i);
            String time = dataBean.TickTime;
            ProfitObj duo = new ProfitObj(time, dataBean.Ask);
            list1.add(duo);
            ProfitObj kong = new ProfitObj(time, dataBean.Bid);
            list2.add(kong);
        }

        profitview.setLineData(mainLineData);
    }

    /**
     * Both actions first pass through TradeUtil.canTimeGoTrade; when it returns false the click
     * does nothing here.
     */
    @OnClick({R.id.iv_move_hang, R.id.iv_change_hang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_move_hang:
                if (TradeUtil.canTimeGoTrade(this)) {
                    showDelDialog(changData);
                }
                break;
            case R.id.iv_change_hang:
                if (TradeUtil.canTimeGoTrade(this)) {
                    changePendingOrder();
                }
                break;
        }
    }

    //确认修改
    public void changePendingOrder() {

        // Checks the fields in a fixed order and stops at the first failure with a toast and an
        // analytics event, whose label is kept in msLabel; the request is sent only after every
        // check passes. Entry bounds here use the bid and ask parsed from the TextViews, not from
        // SymbolManager.
        HangRequestEntity entity = new HangRequestEntity();
        Gson gson = new Gson();
        entity.Data.OrderId = changData.OrderId;
        double AskPrice = Double.parseDouble(tvTvBuyPrice.getText().toString()), BidPrice = Double.parseDouble(tvSellPrice.getText().toString());
        String priceStr = openPrice.getText().toString().trim();
        String stopLossStr = etStopLoss.getText().toString().trim();
        String stopProfitStr = takeProfit.getText().toString().trim();
        // As in toCanChange, a lone "." is treated as an empty field.
        if (".".equals(priceStr)) priceStr = "";
        if (".".equals(stopLossStr)) stopLossStr = "";
        if (".".equals(stopProfitStr)) stopProfitStr = "";
        //止盈、止损和挂单价格都未修改时，给出提示
        String pricenow, lossnow, profitnow;
        // Text forms of the stored values for the no-change check; a stored 0 becomes an empty
        // string.
        pricenow = changData.OpenPrice == 0 ? "" : TradeUtil.getDecimalFormat(mSymbol).format(changData.OpenPrice);
        lossnow = changData.StopLoss == 0 ? "" : changData.StopLoss + "";
        profitnow = changData.TakeProfit == 0 ? "" : changData.TakeProfit + "";
        // This is a text comparison. The stored price is compared in the symbol's DecimalFormat.
        // A stored stop loss or take profit matches only when the field equals its
        // Double.toString form: 1300.5 matches "1300.5" but not "1300.50". A stored 0 matches an
        // empty field.
        if (stopLossStr.equals(lossnow) && stopProfitStr.equals(profitnow) && priceStr.equals(pricenow)) {
            msLabel = "请修改不同的止盈止损价或挂单价格";
            EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
            showToast("请修改不同的止盈止损价或挂单价格");
            return;
        }
        // The entry price is required; an empty stop is allowed and then no stop value is put into
        // the request.
        if (TextUtils.isEmpty(priceStr)) {
            msLabel = "请输入挂单价格";
            EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
            ToastUtils.showShortToast(this, "请输入挂单价格");
            return;
        }
        double currPrice = Double.parseDouble(priceStr);

        // The stopLoss and stopProfit fields keep the parsed values, or 0 when the field is empty.
        if (!TextUtils.isEmpty(stopLossStr)) {
            stopLoss = Double.parseDouble(stopLossStr);
        } else stopLoss = 0;
        if (!TextUtils.isEmpty(stopProfitStr)) {
            stopProfit = Double.parseDouble(stopProfitStr);
        } else stopProfit = 0;
        // A negative price is refused before the Command bound checks.
        if (Double.parseDouble(priceStr) < 0) {
            msLabel = "价格不能小于 ";
            EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
            ToastUtils.showShortToast(this, "价格不能小于 0");
            return;
        }
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
        double minpoint = db.StopsLevel * db.Point;
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        // Same entry bounds as toCanChange, computed from the TextView quotes; only a passing
        // price goes into entity.Data.Price, and a Command other than 2 to 5 leaves it unset. For
        // Command 2 with ask 1300.50 and minpoint 0.30, 1300.20 is accepted and 1300.21 refused.
        if (changData.Command == 2) {
            if (!(currPrice <= Double.parseDouble(df.format(AskPrice - minpoint)))) {
                msLabel = "挂单价格不合理";
                EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                ToastUtils.showShortToast(this, "挂单价格不合理");
                return;
            } else entity.Data.Price = currPrice;
        } else if (changData.Command == 3) {
            if (!(currPrice >= Double.parseDouble(df.format(BidPrice + minpoint)))) {
                msLabel = "挂单价格不合理";
                EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                ToastUtils.showShortToast(this, "挂单价格不合理");
                return;
            } else entity.Data.Price = currPrice;
        } else if (changData.Command == 4) {

            if (!(currPrice >= Double.parseDouble(df.format(AskPrice + minpoint)))) {
                msLabel = "挂单价格不合理";
                EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                ToastUtils.showShortToast(this, "挂单价格不合理");
                return;
            } else entity.Data.Price = currPrice;
        } else if (changData.Command == 5) {
            if (!(currPrice <= Double.parseDouble(df.format(BidPrice - minpoint)))) {
                msLabel = "挂单价格不合理";
                EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                ToastUtils.showShortToast(this, "挂单价格不合理");
                return;
            } else entity.Data.Price = currPrice;
        }
        //-----------------------止损-----------------------
        if (rbtSpread.isChecked()) {
            // In point mode the count becomes a price: buy Commands 2 and 4 put the stop loss
            // below the entry, sell Commands 3 and 5 above it. With entry 1290.00 and 50 points of
            // 0.01 this gives 1289.50 for a buy and 1290.50 for a sell.
            String stopLossStrs = etStopLoss.getText().toString();
            if (!TradeUtil.isNull(stopLossStrs)) {
                int pn = Integer.parseInt(stopLossStrs);
                // A count below StopsLevel is refused here as it is marked red in toCanChange.
                if (pn < db.StopsLevel) {
                    msLabel = "止损点数不合理";
                    EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                    ToastUtils.showShortToast(this, "止损点数不合理");
                    return;
                }
                //下单用的 止损值
                double losp = 0;
                if (currentType == 2) {
                    losp = OrderUtil.formatNum(df, currPrice - pn * db.Point);
                }
                if (currentType == 4) {
                    losp = OrderUtil.formatNum(df, currPrice - pn * db.Point);
                }
                if (currentType == 3) {
                    losp = OrderUtil.formatNum(df, pn * db.Point + currPrice);
                }
                if (currentType == 5) {
                    losp = OrderUtil.formatNum(df, pn * db.Point + currPrice);
                }
                // The stop loss goes into the request as text in the symbol's format.
                entity.Data.StopLoss = df.format(losp);
            }
        } else {
            // In price mode the typed stop loss is checked against the entry price and, if it
            // passes, sent formatted by df.
            String stopLossStrs = etStopLoss.getText().toString();
            if (!TradeUtil.isNull(stopLossStrs)) {
                double stopLoss = Double.parseDouble(stopLossStrs);
                //判断止损
                if (currentType == 2) {
                    // A buy stop loss must be at most the entry minus minpoint, rounded by df:
                    // entry 1290.00 and minpoint 0.30 give a bound of 1289.70.
                    if (!(stopLoss <= Double.parseDouble(df.format(currPrice - minpoint)))) {
                        msLabel = "止损价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止损价不合理");
                        return;
                    }
                }
                if (currentType == 4) {
                    if (!(stopLoss <= Double.parseDouble(df.format(currPrice - minpoint)))) {
                        msLabel = "止损价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止损价不合理");
                        return;
                    }
                }
                // A sell stop loss must be at least the entry plus minpoint: entry 1290.00 gives a
                // bound of 1290.30.
                if (currentType == 3) {
                    if (!(stopLoss >= Double.parseDouble(df.format(currPrice + minpoint)))) {
                        msLabel = "止损价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止损价不合理");
                        return;
                    }
                }
                if (currentType == 5) {
                    if (!(stopLoss >= Double.parseDouble(df.format(currPrice + minpoint)))) {
                        msLabel = "止损价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止损价不合理");
                        return;
                    }
                }
                entity.Data.StopLoss = df.format(stopLoss);
            }
        }

        //-----------------------止盈-----------------------
        //以点为单位的下单
        if (rbtSpread.isChecked()) {
            // The point-mode take profit goes the opposite way from the stop loss: above the entry
            // for buys, below it for sells. With entry 1290.00 and 40 points of 0.01 this gives
            // 1290.40 for a buy and 1289.60 for a sell.
            String stopProfitStrs = takeProfit.getText().toString();
            if (!TradeUtil.isNull(stopProfitStrs)) {
                int pn = Integer.parseInt(stopProfitStrs);
                if (pn < db.StopsLevel) {
                    msLabel = "止盈点数不合理";
                    EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                    ToastUtils.showShortToast(this, "止盈点数不合理");
                    return;
                }
                //下单用的 止盈值
                double prop = 0;
                if (currentType == 2) {
                    prop = OrderUtil.formatNum(df, pn * db.Point + currPrice);
                }
                if (currentType == 4) {
                    prop = OrderUtil.formatNum(df, pn * db.Point + currPrice);
                }
                if (currentType == 3) {
                    prop = OrderUtil.formatNum(df, currPrice - pn * db.Point);
                }
                if (currentType == 5) {
                    prop = OrderUtil.formatNum(df, currPrice - pn * db.Point);
                }
                entity.Data.TakeProfit = df.format(prop);
            }
        } else {
            String stopProfitStrs = takeProfit.getText().toString();
            if (!TradeUtil.isNull(stopProfitStrs)) {
                // Take profit bounds mirror the stop loss: at least entry plus minpoint for buys,
                // at most entry minus minpoint for sells.
                double stopProfit = Double.parseDouble(stopProfitStrs);
                //判断止盈
                if (currentType == 2) {
                    if (!(stopProfit >= Double.parseDouble(df.format(currPrice + minpoint)))) {
                        msLabel = "止盈价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止盈价不合理");
                        return;
                    }
                }
                if (currentType == 4) {
                    if (!(stopProfit >= Double.parseDouble(df.format(currPrice + minpoint)))) {
                        msLabel = "止盈价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止盈价不合理");
                        return;
                    }
                }

                if (currentType == 3) {
                    if (!(stopProfit <= Double.parseDouble(df.format(currPrice - minpoint)))) {
                        msLabel = "止盈价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止盈价不合理");
                        return;
                    }
                }
                if (currentType == 5) {
                    if (!(stopProfit <= Double.parseDouble(df.format(currPrice - minpoint)))) {
                        msLabel = "止盈价不合理";
                        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮", "交易-挂单-修改", msLabel);
                        ToastUtils.showShortToast(this, "止盈价不合理");
                        return;
                    }
                }
                // This price-mode take profit is sent as Double.toString text, such as 1290.4, not
                // through df like the other stop values.
                entity.Data.TakeProfit = stopProfit + "";
            }
        }

        //过期时间
        entity.Data.Expiration = changData.Expiration;
        //下单操作
        String s;
        // gson is always a Gson here, so the JSON comes from GsonInstrumentation.toJson. The
        // Expiration set just above is copied unchanged from the order, so this screen does not
        // change the expiry.
        if (!(gson instanceof Gson)) {
            s = gson.toJson(entity);
        } else {
            s = GsonInstrumentation.toJson(gson, entity);
        }
        XsjyLogUtil.i(TAG, "发送修改挂单请求...");
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, s));
        // Set only after sending; onPriceChanged acts on replies only while it is true. The change
        // button stays disabled and the progress dialog stays up until a reply or the 15 second
        // timeout posted below.
        isSending = true;
        Prodialog.setMessage("正在修改，请稍后...");
        Prodialog.show();
        ivChangeHang.setEnabled(false);
        //启动超时handler
        handler.postDelayed(runnableTimeOut, 15000);
        EventCountUtil.sendEvent("交易-挂单-修改", "修改按钮" + SymbolUtil.symbolDisNameBrackets(mSymbol), "修改挂单", s);
    }

    /**
     * Shows a confirmation dialog summarising the order. Confirming sends a CloseRequestEntity
     * with TransactionType 77 and this OrderId, sets isMoveing and starts an 8 second timeout. The
     * only caller passes the changData field, so the parameter is that same order.
     */
    private void showDelDialog(TradeInfoEntity.DataBean changData) {

        EventCountUtil.sendEvent("交易-挂单-修改", "删除按钮", "交易-挂单-修改");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_hang, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView detail = (TextView) view.findViewById(R.id.tv_order_detail);

        // Same division by 100 as the header: a Volume of 150 shows as 1.5.
        float volume = changData.Volume / 100f;
        DecimalFormat format = TradeUtil.getDecimalFormat(changData.Symbol);
        detail.setText("删除：#" + changData.OrderId + "  " + SymbolUtil.symbolDisName(changData.Symbol)
                + "  " + SymbolUtil.tradeDisName(changData.Command) + " " + volume +
                " at " + format.format(changData.OpenPrice));

        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                String s;
                CloseRequestEntity removeEntity = new CloseRequestEntity();
                removeEntity.Data.TransactionType = 77;
                removeEntity.Data.OrderId = changData.OrderId;
                if (!(gson instanceof Gson)) {
                    s = gson.toJson(removeEntity);
                } else {
                    s = GsonInstrumentation.toJson(gson, removeEntity);
                }
                SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, s));
                dialog.dismiss();
                // isMoveing is set after sending, as isSending is for edits; the change button
                // stays enabled during a delete.
                isMoveing = true;
                Prodialog.setMessage("正在删除，请稍后...");
                Prodialog.show();
                // Both timeouts post the same runnableTimeOut, so removeCallbacks in
                // onPriceChanged or onDestroy cancels whichever one is pending.
                handler.postDelayed(runnableTimeOut, 8000);
                EventCountUtil.sendEvent("交易-挂单-修改", "删除按钮", "修改挂单", s);
            }
        });
    }

    /**
     * Copies the order's id, symbol, Command, volume, open and close times and prices, stops and
     * profit into a TradeHistoryEntity.DataBean.
     */
    private TradeHistoryEntity.DataBean toHistory(TradeInfoEntity.DataBean dataBean) {
        TradeHistoryEntity.DataBean history = new TradeHistoryEntity.DataBean();
        history.OrderId = dataBean.OrderId;
        history.Symbol = dataBean.Symbol;
        history.Command = dataBean.Command;
        history.Volume = dataBean.Volume;
        history.OpenTime = dataBean.OpenTime;
        history.OpenPrice = dataBean.OpenPrice;
        history.ClosePrice = dataBean.ClosePrice;
        history.CloseTime = dataBean.CloseTime;
        history.StopLoss = dataBean.StopLoss;
        history.TakeProfit = dataBean.TakeProfit;

        history.Profit = dataBean.Profit;
        return history;
    }

    /**
     * Runs when no reply has come in time: clears both pending flags, closes both loading dialogs,
     * re-enables the change button and shows a timeout toast. A reply that arrives later is
     * ignored by onPriceChanged because both flags are false by then.
     */
    private Runnable runnableTimeOut = new Runnable() {
        @Override
        public void run() {
            EditPendingOrderActivity.this.dismissLoadingDialog();
            EditPendingOrderActivity.this.isSending = false;
            EditPendingOrderActivity.this.isMoveing = false;
            Prodialog.dismiss();
            showToast("操作超时");
            ivChangeHang.setEnabled(true);
            EventCountUtil.sendEvent("交易-挂单-修改", "修改结果", "修改挂单", "超时");
        }
    };


    /**
     * Shared by the three fields; only afterTextChanged acts, so validation always sees the final
     * text of each edit.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //执行判断
            toCanChange();
        }
    };


    /**
     * Shows a fixed dialog whose confirm button only closes it.
     */
    public void showSureBuy() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_changehang_false, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //默认添加
    private View.OnClickListener listener = new View.OnClickListener() {
        // Routes each button: the four stop buttons go to getDefaultPrice with action 0 or 1, and
        // the two entry buttons step the price by 0.01 or fill the default through addNum when it
        // is empty. The quote TextViews are parsed first, so they must hold numbers.
        @Override
        public void onClick(View view) {
            String heighStr = tvTvBuyPrice.getText().toString().trim();
            String blowStr = tvSellPrice.getText().toString().trim();
            openPrice.getText().toString().trim();
            Double.parseDouble(heighStr);
            Double.parseDouble(blowStr);

            SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(mSymbol);
            double minpoint = db.StopsLevel * db.Point;
            double ask = Double.parseDouble(heighStr);
            double bid = Double.parseDouble(blowStr);
            DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
            if (view == ivSubLoss) {
                getDefaultPrice(etStopLoss, 0);
                etStopLoss.requestFocus();
            } else if (view == ivAddLoss) {
                getDefaultPrice(etStopLoss, 1);
                etStopLoss.requestFocus();
            } else if (view == ivSubProfit) {
                getDefaultPrice(takeProfit, 0);
                takeProfit.requestFocus();
            } else if (view == ivAddProfit) {
                getDefaultPrice(takeProfit, 1);
                takeProfit.requestFocus();
            } else if (view == ivSubPrice) {
                String p = openPrice.getText().toString().trim();
                // currentPrices is passed to addNum as the Command 2 default, ask minus minpoint.
                double currentPrices = ask - minpoint;
                if (TextUtils.isEmpty(p)) {
                    addNum(minpoint, ask, bid, df, currentPrices);
                } else {
                    double price = Double.parseDouble(p);
                    // The step is a fixed 0.01 and the result is formatted by df; toChanStop then
                    // relabels the stops around the unrounded value.
                    double value = price - 0.01;
                    openPrice.setText(df.format(value));
                    toChanStop(minpoint, value, df);
                }
                openPrice.requestFocus();
            } else if (view == ivAddPrice) {
                String c = openPrice.getText().toString().trim();
                double currentPrices = ask - minpoint;
                if (TextUtils.isEmpty(c)) {
                    addNum(minpoint, ask, bid, df, currentPrices);
                } else {
                    double price = Double.parseDouble(c);
                    double value = price + 0.01;
                    openPrice.setText(df.format(value));
                    toChanStop(minpoint, value, df);
                }
                openPrice.requestFocus();
            }
        }
    };

    /**
     * Fills or steps one stop field. In point mode each stop moves by one point and an empty field
     * gets StopsLevel. Otherwise the Command decides: the entry default comes from the live quote
     * and minDis, the stop defaults from the entry price, which must not be empty. action 1 adds
     * and any other value subtracts, both by 0.01.
     */
    public void getDefaultPrice(final EditText edit, int action) {
        DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
        QuoteEntity.DataBean quote = SymbolManager.instance().getQuote(mSymbol);
        SymbolEntity.DataBean symbol = SymbolManager.instance().getSymbol(mSymbol);
        String priceValue = OrderUtil.getText(openPrice);
        // minDis is the least distance in price: a StopsLevel of 30 and a Point of 0.01 give 0.30.
        double minDis = symbol.StopsLevel * symbol.Point;

        double orderCrit = 0;
        double lossCrit = 0;
        double profitCrit = 0;

        //点
        if (edit != openPrice && rbtSpread.isChecked()) {
            // The first condition excludes openPrice, so the entry price itself is never stepped
            // in points.
            if (action == 1) {
                AddValue(edit, 1, symbol.StopsLevel);
            } else {
                SubValue(edit, 1, symbol.StopsLevel);
            }
            return;
        }

        // Command 2 example with ask 1300.50 and minDis 0.30: the entry default is 1300.20; with
        // an entry of 1299.00 the stop loss default is 1298.70 and the take profit 1299.30.
        if (changData.Command == 2) {//限价买 委托价格小于价格
            //挂单价默认值
            orderCrit = OrderUtil.formatNum(df, quote.Ask - minDis);
            if (edit == openPrice) {//入场价
                if (action == 1) {
                    AddValue(edit, 0.01, orderCrit);
                } else {
                    SubValue(edit, 0.01, orderCrit);
                }
                return;
            }
            // Stop defaults are derived from the entry price, so with an empty entry only a toast
            // is shown and the field stays unchanged.
            if (TextUtils.isEmpty(priceValue)) {
                showToast("价格不能为空");
                return;
            }
            double currPrice = Double.parseDouble(priceValue);

            //止损止盈默认值
            lossCrit = OrderUtil.formatNum(df, currPrice - minDis);
            profitCrit = OrderUtil.formatNum(df, currPrice + minDis);

            if (edit == etStopLoss) {//止损
                if (action == 1) {
                    AddValue(edit, 0.01, lossCrit);
                } else {
                    SubValue(edit, 0.01, lossCrit);
                }
            }
            if (edit == takeProfit) {//止盈
                if (action == 1) {
                    AddValue(edit, 0.01, profitCrit);
                } else {
                    SubValue(edit, 0.01, profitCrit);
                }
            }
        } else if (changData.Command == 3) {//限价卖 委托价格大于价格
            //挂单价默认值
            orderCrit = OrderUtil.formatNum(df, quote.Bid + minDis);
            // Command 3 example with bid 1300.00: the entry default is 1300.30; with an entry of
            // 1301.00 the stop loss default is 1301.30 and the take profit 1300.70.
            if (edit == openPrice) {//入场价
                if (action == 1) {
                    AddValue(edit, 0.01, orderCrit);
                } else {
                    SubValue(edit, 0.01, orderCrit);
                }
                return;
            }
            if (TextUtils.isEmpty(priceValue)) {
                showToast("价格不能为空");
                return;
            }
            double currPrice = Double.parseDouble(priceValue);

            //止损止盈默认值
            lossCrit = OrderUtil.formatNum(df, currPrice + minDis);
            profitCrit = OrderUtil.formatNum(df, currPrice - minDis);
            if (edit == etStopLoss) {//止损
                if (action == 1) {
                    AddValue(edit, 0.01, lossCrit);
                } else {
                    SubValue(edit, 0.01, lossCrit);
                }
            }
            if (edit == takeProfit) {//止盈
                if (action == 1) {
                    AddValue(edit, 0.01, profitCrit);
                } else {
                    SubValue(edit, 0.01, profitCrit);
                }
            }
        } else if (changData.Command == 4) { //买入止损 委托价大于价格
            //挂单价默认值
            orderCrit = OrderUtil.formatNum(df, quote.Ask + minDis);
            // Command 4 example with ask 1300.50: the entry default is 1300.80; the stop defaults
            // sit on the same sides as for Command 2.
            if (edit == openPrice) {//入场价
                if (action == 1) {
                    AddValue(edit, 0.01, orderCrit);
                } else {
                    SubValue(edit, 0.01, orderCrit);
                }
                return;
            }
            if (TextUtils.isEmpty(priceValue)) {
                showToast("价格不能为空");
                return;
            }
            double currPrice = Double.parseDouble(priceValue);

            //止损止盈默认值
            lossCrit = OrderUtil.formatNum(df, currPrice - minDis);
            profitCrit = OrderUtil.formatNum(df, currPrice + minDis);
            if (edit == etStopLoss) {//止损
                if (action == 1) {
                    AddValue(edit, 0.01, lossCrit);
                } else {
                    SubValue(edit, 0.01, lossCrit);
                }
            }
            if (edit == takeProfit) {//止盈
                if (action == 1) {
                    AddValue(edit, 0.01, profitCrit);
                } else {
                    SubValue(edit, 0.01, profitCrit);
                }
            }
        } else if (changData.Command == 5) {//卖出止损 委托价小于价格
            //挂单价默认值
            orderCrit = OrderUtil.formatNum(df, quote.Bid - minDis);
            // Command 5 example with bid 1300.00: the entry default is 1299.70; the stop defaults
            // sit on the same sides as for Command 3.
            if (edit == openPrice) {//入场价
                if (action == 1) {
                    AddValue(edit, 0.01, orderCrit);
                } else {
                    SubValue(edit, 0.01, orderCrit);
                }
                return;
            }
            if (TextUtils.isEmpty(priceValue)) {
                showToast("价格不能为空");
                return;
            }
            double currPrice = Double.parseDouble(priceValue);

            //止损止盈默认值
            lossCrit = OrderUtil.formatNum(df, currPrice + minDis);
            profitCrit = OrderUtil.formatNum(df, currPrice - minDis);
            if (edit == etStopLoss) {//止损
                if (action == 1) {
                    AddValue(edit, 0.01, lossCrit);
                } else {
                    SubValue(edit, 0.01, lossCrit);
                }
            }
            if (edit == takeProfit) {//止盈
                if (action == 1) {
                    AddValue(edit, 0.01, profitCrit);
                } else {
                    SubValue(edit, 0.01, profitCrit);
                }
            }
        }
    }
}
