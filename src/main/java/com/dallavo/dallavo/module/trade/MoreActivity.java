/*
 * Shows the user's trade history for a chosen time range, either as closed trades with total lots
 * and profit/loss (position 0 of the titles passed in the intent) or as a money-flow list with
 * total income and spending (position 1). A time tab or the custom date search builds a
 * HistoryRequestEntity with start and end times and sends it as JSON through SocketManager.
 * Replies come back as SocketReceiveEvent on EventBus, which is registered in onCreate and
 * unregistered in onDestroy. Type 13 replies are parsed and sorted off the main thread, then
 * dealResponseData fills the active adapter and the totals row. Type 2 events re-send the request
 * for the tab held in miCurrentTab.
 */
package com.dallavo.dallavo.module.trade;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.HistoryRequestEntity;
import com.dallavo.dallavo.bean.socket.HistoryResultEntity;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.module.trade.adapter.HistoryAdapter;
import com.dallavo.dallavo.module.trade.adapter.MoneyFlowingWaterAdapter;
import com.dallavo.dallavo.module.trade.bean.MoneyFlowingWaterBean;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.tools.DateTool;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易-历史总额 Activity
 */

public class MoreActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Tab ids stored in miCurrentTab, so updateCacheData can repeat the last query without reading
     * the RadioGroup.
     */
    public static final int TAB_DAY = 1;
    public static final int TAB_WEEK = 2;
    public static final int TAB_MONTH = 3;
    public static final int TAB_3MONTH = 4;
    public static final int TAB_CUSTOM = 5;

    /**
     * Views for the time tabs and the custom date row; the row stays hidden until the custom tab
     * is tapped.
     */
    private RadioGroup mRadioGroup;
    private RadioButton mRbCustom;
    private TextView mTvStartDate, mTvEndDate;
    private View mTvSearch;
    private ViewGroup mLayoutSearch;

    /**
     * Summary row; mTv1/mTv3 hold labels and mTv2/mTv4 hold values, and their meaning depends on
     * miMorePosition.
     */
    private LinearLayout mLlTotal;
    private TextView mTv1, mTv2, mTv3, mTv4;

    private ListView mListView;
    private HistoryAdapter mHistoryAdapter;
    private MoneyFlowingWaterAdapter mMoneyFlowingWaterAdapter;

    private ViewGroup mLayoutNoHistory;
    private TextView mTvNoData;

    /**
     * Titles and the selected index both come from the intent in initArgument; the index also
     * picks the mode, 0 for trade history and 1 for money flow, and any other value sets no
     * adapter and shows nothing in dealResponseData.
     */
    private ArrayList<CharSequence> mListTitles;
    private int miMorePosition;

    /**
     * Mode 0 totals, reset to zero at the start of each response before summing.
     */
    private double mdVolume;
    private double mdProfitOrLoss;
    /**
     * Mode 1 totals, added to by TradeHistoryToMoneyFlowingWaterBean and reset in dealResponseData
     * before its loop.
     */
    private double mdIncome;
    private double mdSpending;
    /**
     * Read from the login socket info in loadData and left at 0 when that info or its Data is
     * null.
     */
    private double mdBalance = 0;

    /**
     * Handle of the parse pipeline in flight; showOtherDay disposes it before starting a new one,
     * so an older reply is not delivered after a newer one.
     */
    private Disposable mDisposable;

    /**
     * Starts at TAB_DAY to match the rbtn_day check made in initViews.
     */
    private int miCurrentTab = TAB_DAY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_more;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public String getScreenName() {
        // Requires initArgument to have filled mListTitles with an entry at miMorePosition; the
        // cast needs that entry to be a String.
        return (String) mListTitles.get(miMorePosition);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initArgument() {
        super.initArgument();

        Intent intent = getIntent();
        // Both extras must be supplied by the caller; without "trade_more", mListTitles stays null
        // and the toolbar title and screen name cannot be read.
        mListTitles = intent.getCharSequenceArrayListExtra("trade_more");
        miMorePosition = intent.getIntExtra("trade_more_position", 0);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mTitle.setText(mListTitles.get(miMorePosition));
    }

    @Override
    protected void initViews() {
        super.initViews();

        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_time);
        // The day tab is checked before the listener is attached, so this first check fires no
        // request; loadData requests today's data instead.
        mRadioGroup.check(R.id.rbtn_day);
        mRadioGroup.setOnCheckedChangeListener(this);
        //自定义日期查询
        mRbCustom = (RadioButton) findViewById(R.id.rbtn_custom);
        // A click listener is needed besides the checked-change listener, because tapping an
        // already checked radio button fires no checked change, and the tap must still toggle the
        // date row.
        mRbCustom.setOnClickListener(this);
        mTvStartDate = (TextView) findViewById(R.id.text_start_date);
        mTvEndDate = (TextView) findViewById(R.id.text_end_date);

        // Both dates default to today, so a search made without picking dates covers the current
        // day only.
        Calendar calendar = Calendar.getInstance();
        String date = DateTool.getDate(calendar.getTimeInMillis());
        //设置默认日期
        mTvStartDate.setText(date);
        mTvEndDate.setText(date);

        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);

        mTvSearch = findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        // The date TextViews' parent is the whole search row, so hiding it also hides the search
        // button if that sits in the same row.
        mLayoutSearch = (ViewGroup) mTvStartDate.getParent();
        mLayoutSearch.setVisibility(View.GONE);

        mLlTotal = (LinearLayout) findViewById(R.id.ll_total);

        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv3 = (TextView) findViewById(R.id.tv3);
        mTv4 = (TextView) findViewById(R.id.tv4);

        mListView = (ListView) findViewById(R.id.listview_history);
        // A header shifts list positions by one; the header row reports id -1, which the click
        // listener skips, while data rows report the adapter's own id, used below as the item
        // index.
        ViewStub viewStub = new ViewStub(mContext);
        mListView.addHeaderView(viewStub);
        //历史盈亏
        mHistoryAdapter = new HistoryAdapter();
        //资金流水
        mMoneyFlowingWaterAdapter = new MoneyFlowingWaterAdapter(mContext);
        // Picks the adapter once from the mode; the other adapter is still created but never
        // shown.
        switch (miMorePosition) {
            case 0: //历史盈亏
                mListView.setAdapter(mHistoryAdapter);
                break;
            case 1: //资金流水
                mListView.setAdapter(mMoneyFlowingWaterAdapter);
                break;
        }

        mLayoutNoHistory = (ViewGroup) findViewById(R.id.layout_no_history);
        mTvNoData = (TextView) findViewById(R.id.tv_no_history);

        // Only the trade-history mode opens details, and only for Command 0 or 1 rows, which pass
        // the bean as the serializable "history" extra.
        if (miMorePosition == 0){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (id != -1) {
                        TradeHistoryEntity.DataBean dataBean = mHistoryAdapter.getItem((int) id);
                        XsjyLogUtil.i(TAG, "onItemClick--->dataBean:" + dataBean);
                        if (dataBean.Command == 0 || dataBean.Command == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("history", dataBean);
                            ActivityUtil.startActivity(mContext, CloseOrderDetailActivity.class, bundle);
                        }

                    }
                }
            });
        }
    }


    @Override
    protected void loadData() {
        XsjyLogUtil.i(TAG, "loadData--->:");

        UserManager userManager = UserManager.instance();
        LoginResultEntity loginResultEntity = userManager.getSocketInfo();
        if (loginResultEntity != null && loginResultEntity.Data != null) {
            // This balance is the starting value copied into mdBalanceCopy for the money-flow
            // pass.
            mdBalance = loginResultEntity.Data.Balance;
        }
        XsjyLogUtil.i(TAG, "loadData--->mdBalance:" + mdBalance);

        // The first request always covers today, matching the default tab.
        gettoday();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SocketReceiveEvent event) {
        int type = event.type;
        // A type 2 event re-runs the current tab's query, so the list shows fresh data for the
        // same range.
        if (type == 2) {
            updateCacheData();
        }
        // Type 13 carries the history JSON; the request's RequestId is not checked here, so any
        // such reply is shown, whichever tab asked for it.
        if (type == 13) {
            String msg = event.msg;
            showOtherDay(msg);

        }

    }

    /**
     * TAB_CUSTOM reuses whatever dates the two TextViews show at this moment.
     */
    private void updateCacheData() {
        XsjyLogUtil.i(TAG, "updateCacheData--->miCurrentTab:" + miCurrentTab);
        switch (miCurrentTab) {
            case TAB_DAY:
                gettoday();
                break;
            case TAB_WEEK:
                getWeek();

                break;
            case TAB_MONTH:
                getMonth();
                break;
            case TAB_3MONTH:
                get3Month();

                break;
            case TAB_CUSTOM:
                getCustom();
                break;
        }
    }


    /**
     * Command为7的数据用开仓时间作为平仓时间，再按平仓时间倒序排序
     *
     * @param items
     */
    private List<TradeHistoryEntity.DataBean> sortAndFilterData(List<TradeHistoryEntity.DataBean> items) {
        // Rewrites and sorts in place and removes nothing; the returned list is the same object
        // that was passed in.
        Iterator<TradeHistoryEntity.DataBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            TradeHistoryEntity.DataBean dataBean = iterator.next();
            if (dataBean.Command == 7) {
                // Command 7 rows get their open time as close time so they can be ordered with the
                // rest; every item needs a non-null CloseTime after this step or the comparator
                // fails.
                dataBean.CloseTime = dataBean.OpenTime;
            }
        }
        Collections.sort(items, new Comparator<TradeHistoryEntity.DataBean>() {
            @Override
            public int compare(TradeHistoryEntity.DataBean o1, TradeHistoryEntity.DataBean o2) {
                // The "T" between date and time is replaced with a space before DateUtil parses
                // it.
                long time1 = DateUtil.getTimeLong(o1.CloseTime.replaceAll("T", " "));
                long time2 = DateUtil.getTimeLong(o2.CloseTime.replaceAll("T", " "));
                long dTime = time2 - time1;
                // Returns only the sign of the difference rather than casting the long to int,
                // which could overflow. Example: times 1000 and 2000 give dTime 1000, so the
                // result is 1 and o1 sorts after o2, newest first.
                return dTime == 0 ? 0 : (dTime > 0 ? 1 : -1);
            }
        });
        return items;
    }

    private void showOtherDay(String msg) {
        XsjyLogUtil.i(TAG, "showOtherDay--->:");
        // Disposing the previous pipeline drops its pending result, so only the latest reply
        // reaches the list.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        Observable.just(msg).map(new Function<String, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(String s) throws Exception {
                HistoryResultEntity historyResultEntity = JsonUtil.fromJson(s, HistoryResultEntity.class);
                // A reply with null Data makes this throw, and that ends in onError's empty state.
                List<TradeHistoryEntity.DataBean> datalist = historyResultEntity.Data.TradeInfos;
                return datalist;
            }
        })
                .map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
                    @Override
                    public List<TradeHistoryEntity.DataBean> apply(@io.reactivex.annotations.NonNull List<TradeHistoryEntity.DataBean> dataBeen) throws Exception {
                        // These sums are only logged; the totals shown come from dealResponseData.
                        double Profit = 0;
                        double Taxes = 0;
                        double Commission = 0;
                        double AgentCommission = 0;
                        double OrderSwaps = 0;
                        for (int i = 0; i < dataBeen.size(); i++) {
                            Profit += dataBeen.get(i).Profit;
                            Taxes += dataBeen.get(i).Taxes;
                            Commission += dataBeen.get(i).Commission;
                            AgentCommission += dataBeen.get(i).AgentCommission;
                            OrderSwaps += dataBeen.get(i).OrderSwaps;
                        }
                        XsjyLogUtil.i(TAG, "showOtherDay--->apply--->Profit:" + NumUtil.format(Profit));
                        XsjyLogUtil.i(TAG, "showOtherDay--->apply--->Taxes:" + NumUtil.format(Taxes));
                        XsjyLogUtil.i(TAG, "showOtherDay--->apply--->Commission:" + NumUtil.format(Commission));
                        XsjyLogUtil.i(TAG, "showOtherDay--->apply--->AgentCommission:" + NumUtil.format(AgentCommission));
                        XsjyLogUtil.i(TAG, "showOtherDay--->apply--->OrderSwaps:" + NumUtil.format(OrderSwaps));

                        return sortAndFilterData(dataBeen);
                    }
                })
                .subscribeOn(Schedulers.newThread()).observeOn(AnScheduler.main())
                .subscribe(new Observer<List<TradeHistoryEntity.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing thread before the work starts, so
                        // mDisposable is set before showOtherDay returns.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<TradeHistoryEntity.DataBean> items) {
                        if (items != null) {
                            dealResponseData(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A parse or sort failure shows the empty state and hides the totals,
                        // whatever was listed before.
                        mListView.setVisibility(View.GONE);
                        mLayoutNoHistory.setVisibility(View.VISIBLE);
                        mLlTotal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // Cleared so the next showOtherDay does not dispose a pipeline that has
                        // already finished.
                        mDisposable = null;
                    }
                });


    }

    /**
     * 用户选择时间段
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        XsjyLogUtil.i(TAG, "onCheckedChanged--->checkedId:" + checkedId);
        // mCategory is the analytics category sent with each tab event below.
        switch (miMorePosition) {
            case 0: //历史盈亏
                mCategory = "交易-历史盈亏";
                break;
            case 1: //资金流水
                mCategory = "交易-资金流水";
                break;
        }

        msLabel = "";
        switch (checkedId) {
            // Every preset tab hides the custom date row, records the tab and sends its query at
            // once.
            case R.id.rbtn_day:
                miCurrentTab = TAB_DAY;
                mLayoutSearch.setVisibility(View.GONE);
                EventCountUtil.sendEvent(mCategory, "当日");
                //当日
                gettoday();
                break;
            case R.id.rbtn_week:
                miCurrentTab = TAB_WEEK;
                mLayoutSearch.setVisibility(View.GONE);
                //最近一周
                getWeek();
                EventCountUtil.sendEvent(mCategory, "最近一周");
                break;
            case R.id.rbtn_month:
                miCurrentTab = TAB_MONTH;
                mLayoutSearch.setVisibility(View.GONE);
                //最近一月
                getMonth();
                EventCountUtil.sendEvent(mCategory, "最近一月");
                break;
            case R.id.rbtn_3month:
                miCurrentTab = TAB_3MONTH;
                mLayoutSearch.setVisibility(View.GONE);
                //最近三月
                get3Month();
                EventCountUtil.sendEvent(mCategory, "最近三月");
                break;
            // Choosing custom only records the tab; nothing is sent until the search button is
            // pressed.
            case R.id.rbtn_custom:   //自定义时间
                miCurrentTab = TAB_CUSTOM;
                EventCountUtil.sendEvent(mCategory, "自定义查询");
                break;
        }
    }


    /**
     * Each preset method differs only in RequestId and time range; today runs from the start of
     * today to the end of today, and the others run from their start point to now.
     */
    public void gettoday() {
        XsjyLogUtil.i(TAG, "gettoday--->:");

        HistoryRequestEntity HistoryRequest =
                new HistoryRequestEntity();
        HistoryRequest.Data = new HistoryRequestEntity.DataBean();
        // The RequestId strings are sent as given; nothing in this class reads them back.
        HistoryRequest.Data.RequestId = "111111";
        HistoryRequest.Data.StartTime = DateUtil.getTodayStartTime();
        HistoryRequest.Data.EndTime = DateUtil.getTodayEndTime();

        String send = JsonUtil.toJson(HistoryRequest);
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, send));
    }

    public void getWeek() {
        XsjyLogUtil.i(TAG, "getWeek--->:");
        HistoryRequestEntity HistoryRequest =
                new HistoryRequestEntity();
        HistoryRequest.Data = new HistoryRequestEntity.DataBean();
        HistoryRequest.Data.RequestId = "1231001";
        HistoryRequest.Data.StartTime = DateUtil.getWeekStartDateTime();
        HistoryRequest.Data.EndTime = DateUtil.getNowDateTime();

        String send = JsonUtil.toJson(HistoryRequest);
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, send));
    }

    public void getMonth() {
        XsjyLogUtil.i(TAG, "getMonth--->:");
        HistoryRequestEntity HistoryRequest =
                new HistoryRequestEntity();
        HistoryRequest.Data = new HistoryRequestEntity.DataBean();
        HistoryRequest.Data.RequestId = "1231002";
        HistoryRequest.Data.StartTime = DateUtil.getMonthStartDateTime();
        HistoryRequest.Data.EndTime = DateUtil.getNowDateTime();

        String send = JsonUtil.toJson(HistoryRequest);
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, send));
    }


    public void get3Month() {
        XsjyLogUtil.i(TAG, "get3Month--->:");
        HistoryRequestEntity HistoryRequest =
                new HistoryRequestEntity();
        HistoryRequest.Data = new HistoryRequestEntity.DataBean();
        HistoryRequest.Data.RequestId = "1231003";
        HistoryRequest.Data.StartTime = DateUtil.get3MonthStartDateTime();
        HistoryRequest.Data.EndTime = DateUtil.getNowDateTime();

        String send = JsonUtil.toJson(HistoryRequest);
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, send));
    }

    /**
     * 自定义
     */
    public void getCustom() {
        XsjyLogUtil.i(TAG, "getCustom--->:");
        // Whole days are covered inclusively: the start date gets " 00:00:00" and the end date
        // gets " 23:59:59". Nothing here checks that the start comes before the end.
        String StartTime = mTvStartDate.getText() + " 00:00:00";
        String EndTime = mTvEndDate.getText() + " 23:59:59";
        HistoryRequestEntity historyRequestEntity =
                new HistoryRequestEntity();
        historyRequestEntity.Data = new HistoryRequestEntity.DataBean();
        // Uses the same RequestId as get3Month.
        historyRequestEntity.Data.RequestId = "1231003";
        historyRequestEntity.Data.StartTime = StartTime;
        historyRequestEntity.Data.EndTime = EndTime;

        String send = JsonUtil.toJson(historyRequestEntity);
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, send));
    }


    @Override
    public void onClick(View v) {
        XsjyLogUtil.i(TAG, "onClick--->v:" + v);
        switch (v.getId()) {
            // Toggles the date row on every tap of the custom button; onCheckedChanged alone would
            // not react to a second tap.
            case R.id.rbtn_custom:
                mRadioGroup.setVisibility(View.VISIBLE);
                if (mLayoutSearch.isShown()) {
                    mLayoutSearch.setVisibility(View.GONE);
                } else {
                    mLayoutSearch.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.text_start_date:
                // The picker always opens on today's date, not on the date already shown.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog builder = new DatePickerDialog(
                        mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.set(year, month, dayOfMonth);
                        // Formatted by the same DateTool.getDate as the defaults, so getCustom can
                        // append a time to either.
                        String date = DateTool.getDate(calendar1.getTimeInMillis());
                        mTvStartDate.setText(date);
                    }
                }, year, month, day);
                builder.show();
                break;
            case R.id.text_end_date:
                Calendar calendar2 = Calendar.getInstance();
                int year2 = calendar2.get(Calendar.YEAR);
                int month2 = calendar2.get(Calendar.MONTH);
                int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog builder2 = new DatePickerDialog(
                        mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.set(year, month, dayOfMonth);
                        String date = DateTool.getDate(calendar1.getTimeInMillis());
                        mTvEndDate.setText(date);
                    }
                }, year2, month2, day2);
                builder2.show();
                break;
            case R.id.tv_search:
                // Hides the date row and queries the chosen range; miCurrentTab is already
                // TAB_CUSTOM because the custom button is checked.
                mRadioGroup.setVisibility(View.VISIBLE);
                mLayoutSearch.setVisibility(View.GONE);
                getCustom();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the trade-history rows on return, for example from CloseOrderDetailActivity;
        // in money-flow mode this adapter is not attached.
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 将TradeHistoryEntity.DataBean转换成MoneyFlowingWaterBean
     *
     * @param data
     * @return
     */
    private MoneyFlowingWaterBean TradeHistoryToMoneyFlowingWaterBean(TradeHistoryEntity.DataBean data, double mdBalance) {
        MoneyFlowingWaterBean moneyFlowingWaterBean = new MoneyFlowingWaterBean();
        // The net amount is Profit + OrderSwaps - Commission. Example: 10 + (-2) - 3 = 5 goes to
        // income; -8 + 0 - 1 = -9 goes to spending, so mdSpending holds a negative or zero sum.
        if (data.Profit + data.OrderSwaps - data.Commission > 0) {
            mdIncome += (data.Profit + data.OrderSwaps - data.Commission);
        } else {
            mdSpending += (data.Profit + data.OrderSwaps - data.Commission);
        }
        moneyFlowingWaterBean.setDaytime(data.CloseTime.replaceAll("T", " "));
        // Commands other than 0, 1 and 6 get no comment label. For Command 6 the substrings are
        // tested in order and the first match wins, and Comment must be non-null.
        switch (data.Command) {
            case 0:
            case 1:
                moneyFlowingWaterBean.setComment("盈亏");
                break;
            case 6:
                if (data.Comment.contains("InMargin")) {
                    moneyFlowingWaterBean.setComment("存款");
                } else if (data.Comment.contains("OutMargin")) {
                    moneyFlowingWaterBean.setComment("取款");
                } else if (data.Comment.contains("agent")) {
                    moneyFlowingWaterBean.setComment("返点");
                } else {
                    moneyFlowingWaterBean.setComment("其它金额");
                }
                break;
        }

        // The net amount is rounded through NumUtil.format and parsed back, so the stored value
        // carries the formatted precision and the format must be a parseable number.
        double moneyFlowingWaterType =
                Double.parseDouble(NumUtil.format(data.Profit + data.OrderSwaps - data.Commission));
        //盈亏：	结算交易盈亏
        moneyFlowingWaterBean.setProfitloss(moneyFlowingWaterType);

        return moneyFlowingWaterBean;
    }


    private void dealResponseData(List<TradeHistoryEntity.DataBean> items) {
        if (items != null) {
            int size = items.size();
            XsjyLogUtil.i(TAG, "dealResponseData--->size:" + size);
            XsjyLogUtil.i(TAG, "dealResponseData--->miMorePosition:" + miMorePosition);
            switch (miMorePosition) {
                case 0: //历史盈亏（交易历史只需要获取盈亏数据）

                    List<TradeHistoryEntity.DataBean> datas = new ArrayList<TradeHistoryEntity.DataBean>();
                    // Only Command 0 and 1 rows are kept; their volumes and net amounts are summed
                    // fresh for this response.
                    mdVolume = 0;
                    mdProfitOrLoss = 0;

                    for (int i = 0; i < size; i++) {
                        int command = items.get(i).Command;
                        if (command == 0 || command == 1) {
                            datas.add(items.get(i));
                            mdVolume += items.get(i).Volume;
                            mdProfitOrLoss += items.get(i).Profit + items.get(i).OrderSwaps - items.get(i).Commission;
                        }
                    }

                    // With no matching rows the adapter keeps its old data but the list is hidden.
                    if (datas == null || datas.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        mLayoutNoHistory.setVisibility(View.VISIBLE);
                        mLlTotal.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mLayoutNoHistory.setVisibility(View.GONE);
                        mLlTotal.setVisibility(View.VISIBLE);
                        mTv1.setText("总手数：");
                        // Volume is divided by 100 to show lots, e.g. volumes 150 and 50 sum to
                        // 200 and display as 2 lots.
                        mTv2.setText(NumUtil.format(mdVolume / 100.0) + "手");
                        mTv3.setText("总盈亏：");
                        mTv4.setText("$" + NumUtil.format(mdProfitOrLoss));
                        // Red marks a positive total; zero and losses both show green.
                        if (mdProfitOrLoss > 0) {
                            mTv4.setTextColor(Color.argb(255, 255, 0, 0));
                        } else {
                            mTv4.setTextColor(Color.argb(255, 12, 156, 12));
                        }


                        mHistoryAdapter.setData(datas);
                        XsjyLogUtil.i(TAG, "dealResponseData--->datas.size:" + datas.size());
                    }
                    break;
                case 1: //资金流水
                    List<MoneyFlowingWaterBean> datas2 = new ArrayList<MoneyFlowingWaterBean>();


                    // Reset here because the conversion call adds into these fields for each row.
                    mdIncome = 0;
                    mdSpending = 0;
                    double mdBalanceCopy = mdBalance;
                    XsjyLogUtil.i(TAG, "dealResponseData--->mdBalance:" + mdBalance);
                    for (int i = 0; i < size; i++) {
                        int command = items.get(i).Command;
                        switch (command) {
                            case 0:
                            case 1:
                            case 6:
                                // Rows whose net amount is exactly zero are skipped, so they add
                                // to neither the list nor the totals.
                                if ((items.get(i).Profit + items.get(i).OrderSwaps - items.get(i).Commission) != 0) {
                                    if (datas2.size() > 0) {
                                        mdBalanceCopy = mdBalanceCopy - datas2.get(datas2.size() - 1).getProfitloss()
                                                - items.get(datas2.size() - 1).OrderSwaps
                                                + items.get(datas2.size() - 1).Commission;
                                    }

                                    MoneyFlowingWaterBean moneyFlowingWaterBean = TradeHistoryToMoneyFlowingWaterBean(items.get(i), mdBalanceCopy);
                                    datas2.add(moneyFlowingWaterBean);

                                }
                                break;
                        }

                    }

                    if (datas2 == null || datas2.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        mLayoutNoHistory.setVisibility(View.VISIBLE);
                        mLlTotal.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mLayoutNoHistory.setVisibility(View.GONE);
                        mLlTotal.setVisibility(View.VISIBLE);
                        mTv1.setText("总收入：");
                        // Income shows red and spending shows green; both always show a "$" before
                        // the formatted number.
                        mTv2.setText("$" + NumUtil.format(mdIncome));
                        mTv2.setTextColor(Color.argb(255, 255, 0, 0));
                        mTv3.setText("总支出：");
                        mTv4.setText("$" + NumUtil.format(mdSpending));
                        mTv4.setTextColor(Color.argb(255, 12, 156, 12));

                        mMoneyFlowingWaterAdapter.setData(datas2);
                        XsjyLogUtil.i(TAG, "dealResponseData--->datas.size:" + datas2.size());


                    }
                    break;
            }

        }
    }


}
