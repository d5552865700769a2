/*
 * Shows one trading symbol's price chart screen: a header with live bid, change and day range, a
 * row of period tabs, and a fragment container holding either a candlestick chart or a time-share
 * chart. Tab clicks, choices from the extra-period window and the symbol popup all feed mSymbol
 * and a period into showKline or showKMinu, which reuse one fragment of each kind and record which
 * one is current in currFrag. Quote events from EventBus and the popup both call bindPriceData,
 * which colours the bid by comparing it with the text shown before. The field postion remembers
 * the selected tab, and onRestart replays it; a broadcast can also set it. Buy and sell buttons
 * open order screens for signed-in users, and guests get a login or open-account dialog instead.
 */
package com.dallavo.dallavo.module.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.database.manager.ChooseManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.order.OrderActivity;
import com.dallavo.dallavo.module.trade.adapter.SymbolAdapter;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.module.trade.interfa.OnKCrossListener;
import com.dallavo.dallavo.module.trade.interfa.OnPriceListener;
import com.dallavo.dallavo.module.trade.interfa.SwitchSymbol;
import com.dallavo.dallavo.module.trade.window.TypeWindow;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.SpanUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartActivity extends BaseActivity implements View.OnClickListener, TypeWindow.OnChooseListener, OnKCrossListener, OnPriceListener {


    /**
     * Every chart fragment transaction replaces whatever is in this container.
     */
    private int containerId = R.id.container;
    /**
     * The fragment shown now, either kline or kminu; switchSymbol casts it to SwitchSymbol, so it
     * must be set by showKline or showKMinu before a symbol switch.
     */
    public Fragment currFrag;

    /**
     * Each chart fragment is created lazily once and then reused, with its arguments rewritten,
     * for every later period or symbol.
     */
    private KLineFragment kline;
    private KminuteFragment kminu;

    /**
     * Panel of one candle's open, high, low and close values; dealKlinePrice shows or hides it,
     * and it starts hidden.
     */
    private LinearLayout mLlKlinePrice;
    private TextView mTvKlineOpen;
    private TextView mTvKlineHigh;
    private TextView mTvKlineLow;
    private TextView mTvKlineClose;

    private DrawerLayout drawerLayout;
    private Button btnSellOrder;//sell
    private Button btnBuyOrder;//buy
    private Button btnLookMore;//见多识广按钮

    private ListView listView;
    private SymbolAdapter adapter;
    private PopupWindow popupWindow;

    private TypeWindow window;

    /**
     * Period tabs: 0 daily, 1 time-share, 2 to 5 the one-, five-, fifteen- and thirty-minute
     * candles, and 6 a box that opens TypeWindow for longer periods.
     */
    private TextView boxs[] = new TextView[7];
    private TextView tvBid;
    private TextView tvUpDown;
    private TextView tvOpen;
    private TextView tvClose;
    private TextView tvHeigh;
    private TextView tvBlow;
    private String mSymbol;
    /**
     * Selected tab: 0 to 5 are indexes into boxs, while 6 to 9 stand for the four TypeWindow
     * choices (H1, H4, W1, MN) set by onChoose, and onRestart maps them back.
     */
    private int postion;


    /**
     * Sets postion from the broadcast's tab extra, with 0 as the default when the extra is
     * missing; negative values are ignored. The screen changes only at the next onRestart, not
     * here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int tab = intent.getIntExtra("tab", 0);
            if (tab >= 0) {
                postion = tab;
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switchTab(view);
        }
    };

    /**
     * Action the receiver is registered for in onCreate.
     */
    public final static String ACTION_UPDATE_TAB = "action_update_tab";

    /**
     * @param category 系列名
     * @param symbol   品种英文名
     * @param context
     */
    public static void startActivity(String category, String symbol, Context context) {
        // The extras "symbol" and "category" are the ones initArgument reads back.
        Intent intent = new Intent(context, ChartActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_TAB);

        // Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole life of
        // the activity, not only while it is visible.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public String getScreenName() {
        return "品种行情";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // boxs.length - 1 is 6, so a stored postion of 7 becomes onChoose(1) and shows H4 again.
        // Index 0 to 5 goes through switchTab, which does nothing if that tab is still selected.
        if (postion >= 6) {
            onChoose(postion - (boxs.length - 1));
        } else {
            switchTab(boxs[postion]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so quote events stop updating the header
        // while the screen is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chart;
    }

    @Override
    protected void initArgument() {
        Intent intent = getIntent();
        mSymbol = intent.getStringExtra("symbol");
        mCategory = intent.getStringExtra("category");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rules screen is given the symbol shown now, which may differ from the one the
        // activity was started with.
        if (item.getItemId() == R.id.action_rules) {
            Intent intent = new Intent(this, RulesActivity.class);
            intent.putExtra("symbol", mSymbol);
            startActivity(intent);
            EventCountUtil.sendEvent(mCategory, "合约细则按钮", "图表");

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {

        // Sets bounds by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing without them.
        Drawable drawable = getResources().getDrawable(R.drawable.varieties_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitle.setCompoundDrawables(null, null, drawable, null);
        mTitle.setCompoundDrawablePadding(4);

        View popupView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        listView = (ListView) popupView.findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The popup's list holds the symbols from getShowSymbols, read once here; it is not
        // rebuilt when login state or quotes change.
        adapter = new SymbolAdapter(this, getShowSymbols());
        listView.setSelection(0);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is locked closed at the end of initViews, so this only makes sure
                // none is open.
                drawerLayout.closeDrawers();

                view.setSelected(true);
                String symbol = adapter.getItem(position);
                // A symbol with no data only shows a toast; the popup stays open and mSymbol is
                // unchanged.
                if (!TradeUtil.hasData(symbol)) {
                    showToast("暂无" + SymbolUtil.symbolDisName(symbol) + "数据");
                } else {
                    // Clearing the bid text makes the next bindPriceData treat the price as
                    // first-shown and use the neutral colour, instead of comparing the new
                    // symbol's bid with the old one's.
                    tvBid.setText("");

                    mSymbol = adapter.getItem(position);
                    bindHeadData();
                    bindPriceData();
                    // Must come after mSymbol is set, since the current fragment is told the new
                    // symbol from that field.
                    switchSymbol();
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied when the title opens the popup, whether it closes
                // by a choice or a touch outside.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                // The popup drops below the toolbar; setFocusable after showing lets it take focus
                // and key input once shown.
                popupWindow.showAsDropDown(mToolBar);
                popupWindow.setFocusable(true);
            }
        });

        tvBid = (TextView) findViewById(R.id.tv_sell_bid);
        tvBid.setText("");

        tvUpDown = (TextView) findViewById(R.id.tv_updown);
        tvUpDown.setText("");

        tvOpen = (TextView) findViewById(R.id.tv_today_open);

        tvClose = (TextView) findViewById(R.id.tv_yest_close);

        tvHeigh = (TextView) findViewById(R.id.tv_price_heigh);

        tvBlow = (TextView) findViewById(R.id.tv_price_low);


        boxs[0] = (TextView) findViewById(R.id.checkbox_day);
        // Daily is the tab loadData opens with, so it starts selected.
        boxs[0].setSelected(true);

        boxs[1] = (TextView) findViewById(R.id.checkbox_fenshi);
        boxs[2] = (TextView) findViewById(R.id.checkbox_m1);
        boxs[3] = (TextView) findViewById(R.id.checkbox_m5);
        boxs[4] = (TextView) findViewById(R.id.checkbox_m15);
        boxs[5] = (TextView) findViewById(R.id.checkbox_m30);
        boxs[6] = (TextView) findViewById(R.id.checkbox_h1);

        for (TextView tv : boxs) {
            tv.setOnClickListener(listener);
        }
        mLlKlinePrice = (LinearLayout) findViewById(R.id.ll_kline_price);
        mTvKlineOpen = (TextView) findViewById(R.id.tv_kline_open);
        mTvKlineHigh = (TextView) findViewById(R.id.tv_kline_high);
        mTvKlineLow = (TextView) findViewById(R.id.tv_kline_low);
        mTvKlineClose = (TextView) findViewById(R.id.tv_kline_close);
        // Hidden until dealKlinePrice is called with bShow true.
        mLlKlinePrice.setVisibility(View.GONE);

        window = new TypeWindow(this);
        window.setOnChooseListener(this);

        btnSellOrder = (Button) findViewById(R.id.btn_sell_order);
        btnBuyOrder = (Button) findViewById(R.id.btn_buy_order);
        btnSellOrder.setOnClickListener(this);
        btnBuyOrder.setOnClickListener(this);

        btnLookMore = (Button) findViewById(R.id.btn_look_more);
        btnLookMore.setOnClickListener(this);


        //set drawer
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawerlayout);
        // Locking it closed stops the drawer from opening by a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }


    /**
     * Builds the popup list from the keys of ChooseManager.getAll(), in that key set's iteration
     * order. A key is kept only if SymbolManager has both its symbol entry and a quote; guests get
     * every such name, while signed-in users only get names TradeUtil.canShow accepts. The list
     * holds the entry's Name, not the key. An empty map gives an empty list.
     */
    public List<String> getShowSymbols() {
        SymbolManager sym = SymbolManager.instance();
        ChooseManager chm = ChooseManager.instance();
        List<String> listsyms = new ArrayList<String>();
        Set<String> keys = chm.getAll().keySet();
        for (String key : keys) {
            if (sym.hasSymbol(key) && sym.hasQuote(key)) {
                SymbolEntity.DataBean d = sym.getSymbol(key);
                if (LoginState.instance().isGuest()) {
                    listsyms.add(d.Name);
                } else {
                    if (TradeUtil.canShow(d.Name))
                        listsyms.add(d.Name);
                }
            }
        }
        return listsyms;
    }

    /**
     * Runs on the main thread, so it may touch views; only events of type 0 trigger a price
     * rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChanged(SocketReceiveEvent event) {
        if (event.type == 0) {
            bindPriceData();
        }
    }

    /**
     * Rewrites the header from the symbol entry and its latest quote. The bid text shown before
     * the update is read first: if it was empty it sets a neutral dark grey, else it uses the up
     * colour when the new bid is higher and the down colour when it is lower, and keeps the old
     * colour when equal. Change is bid minus yesterday's close. For example, a close of 100 and a
     * bid of 101.5 give a change of 1.5 and a percent of 1.5. A close of 0 leaves the percent at 0
     * rather than dividing by zero.
     */
    public void bindPriceData() {
        if (!TradeUtil.hasData(mSymbol)) {
            XsjyLogUtil.e("bindPriceData", mSymbol + " hava not data");
        } else {
            SymbolEntity.DataBean sebean = SymbolManager.instance().getSymbol(mSymbol);
            QuoteEntity.DataBean qbean = SymbolManager.instance().getQuote(mSymbol);

            DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
            String b = tvBid.getText().toString();
            tvBid.setText(df.format(qbean.Bid));
            btnSellOrder.setText(SpanUtil.getPriceSpan(df.format(qbean.Bid)));
            btnBuyOrder.setText(SpanUtil.getPriceSpan(df.format(qbean.Ask)));
            if (TextUtils.isEmpty(b)) {
                tvBid.setTextColor(0xFF303030);
            } else {
                int upc = TradeUtil.UpColor(getResources());
                int dowc = TradeUtil.DownColor(getResources());
                // Parses the text this method itself wrote with the symbol's DecimalFormat.
                double last = Double.parseDouble(b);
                if (qbean.Bid > last) {
                    tvBid.setTextColor(upc);
                } else if (qbean.Bid < last) {
                    tvBid.setTextColor(dowc);
                }
            }

            double dis = qbean.Bid - sebean.Close;
            String sa = df.format(dis);
            double pd = 0.00;
            if (sebean.Close != 0) {
                pd = 100 * (dis / (sebean.Close));
            }
            String sb = NumUtil.format(pd) + "%";
            tvUpDown.setText(sa + "   " + sb);
            tvHeigh.setText("最高:" + df.format(sebean.High));
            tvBlow.setText("最低:" + df.format(sebean.Low));
            tvOpen.setText("今开:" + df.format(sebean.Open));
            tvClose.setText("昨收:" + df.format(sebean.Close));
        }
    }

    /**
     * Sets the title and picks which buttons to show. Guests are checked with isTradeModeOK and
     * signed-in users with canTrade. On success buy and sell are visible and the look-more button
     * is gone; otherwise look-more is visible and buy and sell are INVISIBLE, so they keep their
     * layout space.
     */
    public void bindHeadData() {
        mTitle.setText(SymbolUtil.symbolDisName(mSymbol));
        // The index this returns is not used here; loadData uses it to check the list row.
        adapter.hasSymbol(mSymbol);
        if (LoginState.instance().isGuest()) {
            if (TradeUtil.isTradeModeOK(mSymbol)) {
                btnSellOrder.setVisibility(View.VISIBLE);
                btnBuyOrder.setVisibility(View.VISIBLE);
                btnLookMore.setVisibility(View.GONE);
            } else {
                btnLookMore.setVisibility(View.VISIBLE);
                btnSellOrder.setVisibility(View.INVISIBLE);
                btnBuyOrder.setVisibility(View.INVISIBLE);
            }
        } else {
            if (TradeUtil.canTrade(mSymbol)) {
                btnSellOrder.setVisibility(View.VISIBLE);
                btnBuyOrder.setVisibility(View.VISIBLE);
                btnLookMore.setVisibility(View.GONE);
            } else {
                btnLookMore.setVisibility(View.VISIBLE);
                btnSellOrder.setVisibility(View.INVISIBLE);
                btnBuyOrder.setVisibility(View.INVISIBLE);
            }
        }
    }

    //分时，五个K线刷新数据
    public void switchSymbol() {
        ((SwitchSymbol) currFrag).switchSymbol(mSymbol);
    }

    /**
     * Order matters: the header is filled, then the daily chart is created, which sets currFrag,
     * and then the current symbol's row is checked in the popup list if the adapter holds it.
     */
    @Override
    protected void loadData() {

        bindHeadData();
        bindPriceData();
        showKline(1440);
        int currSym = adapter.hasSymbol(mSymbol);
        if (currSym != -1) {
            listView.setItemChecked(currSym, true);
        }
    }

    /**
     * Index of the view in boxs, or 0 when the view is not one of the tabs.
     */
    public int getPostion(View view) {
        int i = 0;
        for (i = 0; i < boxs.length; i++) {
            if (boxs[i] == view) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Acts only when the tapped tab is not already selected, so a second tap on the current tab
     * does nothing. The extra-period box (index 6) always acts: it opens TypeWindow and changes no
     * selection, because onChoose does that once a period is picked. Any other tab becomes the
     * only selected one, its index goes into postion, and the matching chart is shown with a
     * period in minutes (1440 for daily).
     */
    public void switchTab(View view) {
        if (!view.isSelected() || view == boxs[6]) {
            if (view == boxs[6]) {
                window.show(view);
            } else {
                postion = getPostion(view);
                for (TextView tv : boxs) {
                    if (tv == view) {
                        tv.setSelected(true);
                    } else {
                        tv.setSelected(false);
                    }
                }
            }

            if (view == boxs[0]) {
                showKline(1440);
            }
            if (view == boxs[1]) {
                showKMinu();
            }
            if (view == boxs[2]) {
                showKline(1);
            }
            if (view == boxs[3]) {
                showKline(5);
            }
            if (view == boxs[4]) {
                showKline(15);
            }
            if (view == boxs[5]) {
                showKline(30);
            }
        }
    }

    /**
     * Unlike showKline, it always runs a replace transaction, even when kminu is already the shown
     * fragment.
     */
    private void showKMinu() {
        // Created once. Its symbol argument is refreshed each time it is shown, and switchSymbol
        // updates it while it is the current fragment.
        if (kminu == null) {
            kminu = new KminuteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("symbol", mSymbol);
            kminu.setArguments(bundle);
        } else {
            kminu.getArguments().putString("symbol", mSymbol);
        }
        // commitAllowingStateLoss lets this run after state saving, such as from onRestart,
        // without throwing.
        mFragmentManager.beginTransaction().replace(containerId, kminu).commitAllowingStateLoss();
        currFrag = kminu;

        EventCountUtil.sendEvent(mCategory, "分时", "图表");
    }


    /**
     * Shows candles for a period in minutes: 1, 5, 15, 30, 60, 240, 1440, 10080 or 43200, matching
     * the labels below. If the fragment is already attached, its arguments are updated in place
     * and switchTabData reloads it without a transaction. Otherwise it gets a fresh bundle and
     * replaces the container. The first-time bundle is overwritten by the non-attached branch
     * right away.
     */
    private void showKline(int period) {
        if (kline == null) {
            kline = new KLineFragment();
            Bundle bundle = new Bundle();
            bundle.putString("symbol", mSymbol);
            bundle.putInt("period", period);
            kline.setArguments(bundle);
        }

        if (kline.isAdded()) {
            Bundle bundle = kline.getArguments();
            bundle.putString("symbol", mSymbol);
            bundle.putInt("period", period);
            kline.switchTabData(period);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("symbol", mSymbol);
            bundle.putInt("period", period);
            kline.setArguments(bundle);
            mFragmentManager.beginTransaction().replace(containerId, kline).commitAllowingStateLoss();
        }
        currFrag = kline;


        // Analytics only: each period sends its own label, and any other period sends nothing.
        msLabel = SymbolUtil.symbolDisName(mSymbol);
        switch (period) {
            case 1:
                EventCountUtil.sendEvent(mCategory, "M1", msLabel + "图表");
                break;
            case 5:
                EventCountUtil.sendEvent(mCategory, "M5", msLabel + "图表");
                break;
            case 15:
                EventCountUtil.sendEvent(mCategory, "M15", msLabel + "图表");
                break;
            case 30:
                EventCountUtil.sendEvent(mCategory, "M30", msLabel + "图表");
                break;
            case 60:
                EventCountUtil.sendEvent(mCategory, "H1", msLabel + "图表");
                break;
            case 240:
                EventCountUtil.sendEvent(mCategory, "H4", msLabel + "图表");
                break;
            case 1440:
                EventCountUtil.sendEvent(mCategory, "日K线", msLabel + "图表");
                break;
            case 10080:
                EventCountUtil.sendEvent(mCategory, "W1", msLabel + "图表");
                break;
            case 43200:
                EventCountUtil.sendEvent(mCategory, "MN", msLabel + "图表");
                break;
            default:
                break;
        }
    }


    @Override
    public void onChoose(int which) {
        if (!boxs[6].isSelected()) {
            for (TextView tv : boxs) {
                tv.setSelected(false);
            }
            boxs[6].setSelected(true);
        }
        switch (which) {
            case 0:
                postion = 6;
                boxs[6].setText("H1");
                showKline(60);
                break;
            case 1:
                postion = 7;
                boxs[6].setText("H4");
                showKline(240);
                break;
            case 2:
                postion = 8;
                boxs[6].setText("W1");
                showKline(10080);
                break;
            case 3:
                postion = 9;
                boxs[6].setText("MN");
                showKline(43200);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Guests get the dialog with entry 0 for buy and 1 for sell, which later picks the login
        // entry code.
        if (view == btnBuyOrder) {
            if (LoginState.instance().isGuest()) {
                showGuestDialog(this, 0);
            } else {
                EventCountUtil.sendEvent(mCategory + "-图表", "买入", SymbolUtil.symbolDisName(mSymbol));
                Bundle bundle = new Bundle();
                bundle.putString("tradType", "buy");
                String symbol = mSymbol;
                bundle.putString("symbol", symbol);
                OrderActivity.startActivityForBuy(symbol, this, mCategory);
            }
        }
        if (view == btnSellOrder) {
            if (LoginState.instance().isGuest()) {
                showGuestDialog(this, 1);
            } else {
                EventCountUtil.sendEvent(mCategory + "-图表", "卖出", SymbolUtil.symbolDisName(mSymbol));
                OrderActivity.startActivityForShell(mSymbol, this, mCategory);
            }
        }
        if (view == btnLookMore) {
            // CLEAR_TOP returns to an existing main screen task entry instead of stacking a new
            // one, and jumpIndex 1 picks its page; this screen then finishes.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jumpIndex", 1);
            startActivity(intent);//先跳首页
            finish();//再关闭当前页面
        }
    }

    /**
     * Builds the guest prompt: OK goes to login, and cancel goes to opening a real account, both
     * dismissing the dialog first.
     */
    private void showGuestDialog(final Context context, final int loginEntry) {
        final MessageDialog dialogOut = new MessageDialog(context);
        dialogOut.setCanceledOnTouchOutside(false);
        dialogOut.setCancelable(true);
        dialogOut.tvTitle.setText("提示");
        dialogOut.tvMessage.setText("您好，游客不能进行交易，如需更多服务，请开户或登录使用，谢谢！");
        dialogOut.btnOk.setText("登录");
        dialogOut.btnCancle.setText("立即开户");
        // This later call wins, so a touch outside does close the dialog.
        dialogOut.setCanceledOnTouchOutside(true);
        dialogOut.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOut.dismiss();
                // Entry 0 (buy) and 1 (sell) pass codes 3 and 4 to the login screen; any other
                // entry uses the overload without a code.
                switch (loginEntry) {
                    case 0:
                        //买入入口
                        LoginActivity.startActivity(ChartActivity.this, true, 3, mCategory + "-图表");
                        break;
                    case 1:
                        //卖出入口
                        LoginActivity.startActivity(ChartActivity.this, true, 4, mCategory + "-图表");
                        break;
                    default:
                        LoginActivity.startActivity(context, true, mCategory + "-图表");
                        break;
                }
            }
        });
        dialogOut.btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOut.dismiss();
                NewRealAccountActivity.startActivity(mCategory, ChartActivity.this);
            }
        });
        dialogOut.show();
    }


    @Override
    public void onPriceChanged(KCandleObj obj) {
    }

    /**
     * Set true when the cross line hides; updateOpenClose only rewrites the header while it is
     * true.
     */
    boolean sIsLastK = true;

    @Override
    public void onCrossLineMove(KCandleObj obj, double closePrice) {
    }

    @Override
    public void onCrossLineHide() {
        sIsLastK = true;
    }

    /**
     * While sIsLastK is true, fills the header range with the symbol's high, low and open and uses
     * the live bid as the close, with shorter labels than bindPriceData.
     */
    public void updateOpenClose() {
        if (sIsLastK) {
            SymbolEntity.DataBean sebean = SymbolManager.instance().getSymbol(mSymbol);
            QuoteEntity.DataBean qbean = SymbolManager.instance().getQuote(mSymbol);

            DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
            tvHeigh.setText("高:" + df.format(sebean.High));
            tvBlow.setText("低:" + df.format(sebean.Low));
            tvOpen.setText("开:" + df.format(sebean.Open));
            tvClose.setText("收:" + df.format(qbean.Bid));
        }
    }

    /**
     * With bShow true, shows the candle's four values as plain double text, not the symbol's
     * DecimalFormat, and colours each against closePrice: above is the up colour, equal is normal,
     * below is down. For example, a closePrice of 10 with an open of 10.2 and a low of 9.8 colours
     * the open up and the low down. With bShow false, obj is not read and the panel is hidden.
     */
    public void dealKlinePrice(boolean bShow, KCandleObj obj, double closePrice) {
        if (bShow) {
            mLlKlinePrice.setVisibility(View.VISIBLE);
            mTvKlineOpen.setText("" + obj.getOpen());
            mTvKlineHigh.setText("" + obj.getHigh());
            mTvKlineLow.setText("" + obj.getLow());
            mTvKlineClose.setText("" + obj.getClose());

            int upColor = TradeUtil.UpColor(getResources());
            int normalColor = TradeUtil.NomalColor(getResources());
            int downColor = TradeUtil.DownColor(getResources());
            if (obj.getOpen() > closePrice) {
                mTvKlineOpen.setTextColor(upColor);
            } else if (obj.getOpen() == closePrice) {
                mTvKlineOpen.setTextColor(normalColor);
            } else {
                mTvKlineOpen.setTextColor(downColor);
            }

            if (obj.getHigh() > closePrice) {
                mTvKlineHigh.setTextColor(upColor);
            } else if (obj.getHigh() == closePrice) {
                mTvKlineHigh.setTextColor(normalColor);
            } else {
                mTvKlineHigh.setTextColor(downColor);
            }

            if (obj.getLow() > closePrice) {
                mTvKlineLow.setTextColor(upColor);
            } else if (obj.getLow() == closePrice) {
                mTvKlineLow.setTextColor(normalColor);
            } else {
                mTvKlineLow.setTextColor(downColor);
            }

            if (obj.getClose() > closePrice) {
                mTvKlineClose.setTextColor(upColor);
            } else if (obj.getClose() == closePrice) {
                mTvKlineClose.setTextColor(normalColor);
            } else {
                mTvKlineClose.setTextColor(downColor);
            }
        } else {
            mLlKlinePrice.setVisibility(View.GONE);
        }
    }


}
