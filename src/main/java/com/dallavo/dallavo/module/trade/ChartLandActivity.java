/*
 * Runs a full-screen landscape chart for one symbol. The header shows the latest bid, its change
 * against the previous close, and the day's high, low, open and close. A tab strip swaps chart
 * fragments in one container: time-sharing, candlesticks at several periods, and five-day. The
 * starting tab comes from the "tab" extra, given as a period in minutes. Later header refreshes
 * arrive as EventBus SocketReceiveEvent messages, received only between onStart and onStop. Every
 * tab selection also broadcasts "action_update_tab" with the tab position, and one KLineFragment
 * is reused for all candlestick periods.
 */
package com.dallavo.dallavo.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.interfa.OnKCrossListener;
import com.dallavo.dallavo.module.trade.interfa.OnPriceListener;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * k线图横屏页面Activity
 *
 */
public class ChartLandActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,OnKCrossListener,
        OnPriceListener{

    private ImageButton btnClose;
    private TabLayout tabLayout;
    /**
     * Labels come from R.array.kline_tab, and onTabSelected dispatches on these exact strings, so
     * the array entries must match its case labels.
     */
    private String[] tagStrings;
    private int containerId = R.id.container;
    private TextView tvSymbol;
    private TextView tvTime;
    private TextView tvBid;
    private TextView tvUpDown;
    private TextView tvHeigh;
    private TextView tvBlow;
    private TextView tvOpen;
    private TextView tvClose;

    private LinearLayout mLlKlinePrice;
    private TextView mTvKlineOpen;
    private TextView mTvKlineHigh;
    private TextView mTvKlineLow;
    private TextView mTvKlineClose;

    private String mSymbol;
    /**
     * Period in minutes from the intent: 0 means time-sharing, 1 means M1, and so on up to 43200
     * for MN.
     */
    private int mTabPeriod;

    /**
     * Both chart fragments are created lazily on first use and then kept for reuse.
     */
    private KLineFragment kline;
    private KminuteFragment kminu;

    /**
     * updateOpenClose writes to the header only while this is true.
     */
    boolean sIsLastK = true;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_land_chart;
    }

    @Override
    protected void initArgument() {
        Intent it = getIntent();
        mSymbol = it.getStringExtra("symbol");
        mTabPeriod = it.getIntExtra("tab", 0);
        mCategory = it.getStringExtra("category");
    }

    @Override
    protected void initViews() {
        tvSymbol = (TextView) findViewById(R.id.tv_symbol_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvBid = (TextView) findViewById(R.id.tv_sell_bid);
        // An empty bid marks "no previous price", so the first bindPriceData uses a neutral colour
        // rather than an up or down colour.
        tvBid.setText("");
        tvUpDown = (TextView) findViewById(R.id.tv_updown);
        tvUpDown.setText("");
        tvOpen = (TextView) findViewById(R.id.tv_today_open);
        tvClose = (TextView) findViewById(R.id.tv_yest_close);
        tvHeigh = (TextView) findViewById(R.id.tv_price_heigh);
        tvBlow = (TextView) findViewById(R.id.tv_price_low);

        btnClose = (ImageButton) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tagStrings = getResources().getStringArray(R.array.kline_tab);
        for (String s : tagStrings) {
            TabLayout.Tab tab = tabLayout.newTab().setText(s);
            tabLayout.addTab(tab);
        }
        // The listener is added only after all tabs exist, so the automatic selection of the first
        // added tab does not trigger a chart load.
        tabLayout.addOnTabSelectedListener(this);

        mLlKlinePrice = (LinearLayout) findViewById(R.id.ll_kline_price);
        mTvKlineOpen = (TextView) findViewById(R.id.tv_kline_open);
        mTvKlineHigh = (TextView) findViewById(R.id.tv_kline_high);
        mTvKlineLow = (TextView) findViewById(R.id.tv_kline_low);
        mTvKlineClose = (TextView) findViewById(R.id.tv_kline_close);

        mLlKlinePrice.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        // Maps the period to a tab index in kline_tab order. For example, tab=60 selects index 6,
        // whose "H1" label makes onTabSelected call showKline(60). Any value not listed selects
        // nothing, so no chart fragment is shown.
        switch (mTabPeriod) {
            case 0:// 分时
                tabLayout.getTabAt(1).select();
                break;
            case 1:// M1
                tabLayout.getTabAt(2).select();
                break;
            case 5:// M5
                tabLayout.getTabAt(3).select();
                break;
            case 15:// M15
                tabLayout.getTabAt(4).select();
                break;
            case 30:// M30
                tabLayout.getTabAt(5).select();
                break;
            case 60:// H1
                tabLayout.getTabAt(6).select();
                break;
            case 240:// H4
                tabLayout.getTabAt(7).select();
                break;
            case 1440:// D1
                // Tab 0 is already selected from when the tabs were added, so select() only
                // reports a reselection, which does nothing here; showKline is therefore called
                // directly.
                tabLayout.getTabAt(0).select();
                showKline(1440);
                break;
            case 10080:// W1
                tabLayout.getTabAt(8).select();
                break;
            case 43200:// MN
                tabLayout.getTabAt(9).select();
                break;
            default:
                break;
        }
        // The header is bound once here, and later refreshes come through onPriceChanged.
        bindTopData();
        bindPriceData();
    }

    /**
     * Empty and without a call to super, so nothing is written into outState for the activity's
     * views or fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public String getScreenName() {
        return "图表横屏";
    }

    private void bindTopData() {
        tvSymbol.setText(SymbolUtil.symbolDisName(mSymbol));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Dispatches on the tab's label text, not its position. An unmatched label still reaches
        // the broadcast below.
        String text = tab.getText().toString();
        switch (text) {
            case "日K线":
                showKline(1440);
                break;
            case "分时":
                showKMinu();
                break;
            case "M1":
                showKline(1);
                break;
            case "M5":
                showKline(5);
                break;
            case "M15":
                showKline(15);
                break;
            case "M30":
                showKline(30);
                break;
            case "H1":
                showKline(60);
                break;
            case "H4":
                showKline(240);
                break;
            case "W1":
                showKline(10080);
                break;
            case "MN":
                showKline(43200);
                break;
            case "五日":
                // A new five-day fragment is built on every selection, passed all of the intent's
                // extras.
                mFragmentManager.beginTransaction().replace(containerId, KfiveDayFragment.newInstance(getIntent().getExtras())).commit();
                break;
            default:
                break;
        }
        // Sent for every selection, including the one made in loadData. It carries the tab
        // position, not the period.
        Intent it = new Intent("action_update_tab");
        it.putExtra("tab", tab.getPosition());
        sendBroadcast(it);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The time-sharing fragment gets only the symbol, and it is re-added through replace on every
     * selection.
     */
    private void showKMinu() {
        if (kminu == null) {
            kminu = new KminuteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("symbol", mSymbol);
            kminu.setArguments(bundle);
        }
        mFragmentManager.beginTransaction().replace(containerId, kminu).commit();
        // Records an analytics event labelled with the symbol's display name plus "分时".
        EventCountUtil.sendEvent(mCategory, SymbolUtil.symbolDisName(mSymbol) + "分时",
                "图表");
        msLabel = SymbolUtil.symbolDisName(mSymbol);
    }

    /**
     * Reuses the single KLineFragment. When it is already attached, the period is changed in place
     * with switchTabData and no transaction is run. When it is not attached, for example after the
     * time-sharing tab replaced it, it gets fresh arguments and is put back with replace. Going
     * from M5 to H1 takes the first path; going from time-sharing to H1 takes the second.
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
            mFragmentManager.beginTransaction().replace(containerId, kline).commit();
        }
        msLabel = SymbolUtil.symbolDisName(mSymbol);
        // Only the listed periods send an analytics event; any other value sends none.
        switch (period) {
            case 1:
                EventCountUtil.sendEvent(mCategory, msLabel + "M1",
                        "图表");
                break;
            case 5:
                EventCountUtil.sendEvent(mCategory, msLabel + "M5",
                        "图表");
                break;
            case 15:
                EventCountUtil.sendEvent(mCategory, msLabel + "M15",
                        "图表");
                break;
            case 30:
                EventCountUtil.sendEvent(mCategory, msLabel + "M30",
                        "图表");
                break;
            case 60:
                EventCountUtil.sendEvent(mCategory, msLabel + "H1",
                        "图表");
                break;
            case 240:
                EventCountUtil.sendEvent(mCategory, msLabel + "H4",
                        "图表");
                break;
            case 1440:
                EventCountUtil.sendEvent(mCategory, msLabel + "日K线",
                        "图表");
                break;
            case 10080:
                EventCountUtil.sendEvent(mCategory, msLabel + "W1",
                        "图表");
                break;
            case 43200:
                EventCountUtil.sendEvent(mCategory, msLabel + "MN",
                        "图表");
                break;
            default:
                break;
        }
    }

    /**
     * Only events of type 0 refresh the header, and they are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChanged(SocketReceiveEvent event) {
        int type = event.type;
        if (type == 0) {
            bindPriceData();
        }
    }

    /**
     * Returns without changes unless both the quote and the symbol record are available for
     * mSymbol.
     */
    public void bindPriceData(){
        SymbolEntity.DataBean sebean =
                SymbolManager.instance().getSymbol(mSymbol);
        QuoteEntity.DataBean qbean = SymbolManager.instance().getQuote(mSymbol);
        if (qbean != null) {
            if (sebean == null) {
                return;
            }
            // Shows the part of TickTime between the first and second "T" in the string.
            tvTime.setText(qbean.TickTime.split("T")[1]);
            DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
            // The previous bid is read back from the view before it is overwritten, so its
            // formatted text must be something Double.parseDouble can read. When the bid is
            // unchanged, the previous colour is kept.
            String b = tvBid.getText().toString();
            tvBid.setText(df.format(qbean.Bid));
            if (TextUtils.isEmpty(b)) {
                tvBid.setTextColor(0xFF303030);
            } else {
                int upc = TradeUtil.UpColor(getResources());
                int dowc = TradeUtil.DownColor(getResources());
                double last = Double.parseDouble(b);
                if (qbean.Bid > last) {
                    tvBid.setTextColor(upc);
                } else if (qbean.Bid < last) {
                    tvBid.setTextColor(dowc);
                }
            }
            // The change is measured against the previous close. For example, a bid of 1.2050
            // against a close of 1.2000 gives dis 0.0050 and pd of about 0.4167 percent. A zero
            // close leaves pd at 0 to avoid dividing by zero.
            double dis = qbean.Bid - sebean.Close;
            String sa = df.format(dis);
            double pd = 0;
            if (sebean.Close != 0) {
                pd = dis / sebean.Close * 100;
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
     * Writes the same four header views as bindPriceData, but with shorter labels and using the
     * current bid as the close. Unlike bindPriceData, it reads both records without a null check,
     * so they must already be loaded.
     */
    public void updateOpenClose() {
        if (sIsLastK)
        {
            SymbolEntity.DataBean sebean =
                    SymbolManager.instance().getSymbol(mSymbol);
            QuoteEntity.DataBean qbean = SymbolManager.instance().getQuote(mSymbol);
            DecimalFormat df = TradeUtil.getDecimalFormat(mSymbol);
            tvHeigh.setText("高:" + df.format(sebean.High));
            tvBlow.setText("低:" + df.format(sebean.Low));
            tvOpen.setText("开:" + df.format(sebean.Open));
            tvClose.setText("收:" + df.format(qbean.Bid));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits header updates to the time the
        // screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPriceChanged(KCandleObj kCandleObj) {

    }

    @Override
    public void onCrossLineMove(KCandleObj kCandleObj,double closePrice) {

    }

    @Override
    public void onCrossLineHide() {

    }

    /**
     * Shows or hides the open, high, low and close strip for one candle. Each value is coloured
     * against closePrice: the up colour when above, the normal colour when equal, and the down
     * colour when below. With closePrice 1.20, an open of 1.21 gets the up colour and a low of
     * 1.19 gets the down colour.
     */
    public void dealKlinePrice(boolean bShow,KCandleObj kCandleObj,double closePrice) {

        if (bShow) {
            mLlKlinePrice.setVisibility(View.VISIBLE);
            mTvKlineOpen.setText(kCandleObj.getOpen() + "");
            mTvKlineHigh.setText(kCandleObj.getHigh() + "");
            mTvKlineLow.setText(kCandleObj.getLow() + "");
            mTvKlineClose.setText(kCandleObj.getClose() + "");

            int upColor = TradeUtil.UpColor(getResources());
            int normalColor = TradeUtil.NomalColor(getResources());
            int downColor = TradeUtil.DownColor(getResources());

            if (kCandleObj.getOpen() > closePrice) {
                mTvKlineOpen.setTextColor(upColor);
            } else if (kCandleObj.getOpen() == closePrice) {
                mTvKlineOpen.setTextColor(normalColor);
            } else {
                mTvKlineOpen.setTextColor(downColor);
            }

            if (kCandleObj.getHigh() > closePrice) {
                mTvKlineHigh.setTextColor(upColor);
            } else if (kCandleObj.getHigh() == closePrice) {
                mTvKlineHigh.setTextColor(normalColor);
            } else {
                mTvKlineHigh.setTextColor(downColor);
            }

            if (kCandleObj.getLow() > closePrice) {
                mTvKlineLow.setTextColor(upColor);
            } else if (kCandleObj.getLow() == closePrice) {
                mTvKlineLow.setTextColor(normalColor);
            } else {
                mTvKlineLow.setTextColor(downColor);
            }

            if (kCandleObj.getClose() > closePrice) {
                mTvKlineClose.setTextColor(upColor);
            } else if (kCandleObj.getClose() == closePrice) {
                mTvKlineClose.setTextColor(normalColor);
            } else {
                mTvKlineClose.setTextColor(downColor);
            }
        } else {
            // When hiding, kCandleObj and closePrice are not read.
            mLlKlinePrice.setVisibility(View.GONE);
        }
    }
}
