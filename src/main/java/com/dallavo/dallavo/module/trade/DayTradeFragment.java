/*
 * Shows trade history under four tabs: day, week, month and a custom date range. The day tab
 * filters the locally stored TradeManager history on the device. Week, month and custom send a
 * history request over the socket, and the reply comes back as a SocketReceiveEvent of type 13.
 * showOtherDay matches that reply to a tab by its RequestId, displays it only if that tab is still
 * selected, and caches week and month results. A type 2 event clears the caches and reloads the
 * current tab. Tapping a row opens a detail activity that is chosen by the entry's Command.
 */
package com.dallavo.dallavo.module.trade;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.socket.HistoryRequestEntity;
import com.dallavo.dallavo.bean.socket.HistoryResultEntity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.module.trade.adapter.HistoryAdapter;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.tools.DateTool;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

public class DayTradeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * These values are stored in miCurrentTab and compared with the tab derived from a reply's
     * RequestId.
     */
    public static final int TAB_DAY = 1;
    public static final int TAB_WEEK = 2;
    public static final int TAB_MONTH = 3;
    public static final int TAB_CUSTOM = 4;

    private RadioGroup mRadioGroup;
    private ViewGroup mLayoutNoHistory;
    private ViewGroup mLayoutSearch;
    private ListView mListView;
    private HistoryAdapter mHistoryAdapter;
    private TextView mTvNoData;
    /**
     * Holds the subscription that parses the latest socket reply; it is disposed when a newer
     * reply arrives and set to null when parsing completes.
     */
    private Disposable mDisposable;
    private RadioButton mRbCustom;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private View mTvSearch;
    /**
     * Starts at TAB_DAY to match the rbtn_day check made in initView.
     */
    private int miCurrentTab = TAB_DAY;
    /**
     * For the week and month caches, null means nothing is loaded and a request must be sent,
     * while an empty list means a reply arrived with no rows; showToday compares mTodayData with
     * the stored history by size.
     */
    private List<TradeHistoryEntity.DataBean> mTodayData;
    private List<TradeHistoryEntity.DataBean> mWeekData;
    private List<TradeHistoryEntity.DataBean> mMonthData;
    private Disposable mTodayDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists, because onMessage updates the list views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {

        FrameLayout layoutTimeTab = (FrameLayout) getView().findViewById(R.id.fl_history_time);

        mRadioGroup = (RadioGroup) getView().findViewById(R.id.radiogroup_time);
        // The check is made before the listener is attached, so it does not fire onCheckedChanged;
        // loadData fills the day tab instead.
        mRadioGroup.check(R.id.rbtn_day);
        mRadioGroup.setOnCheckedChangeListener(this);


        mRbCustom = (RadioButton) getView().findViewById(R.id.rbtn_custom);
        // The custom button also takes clicks, because a click swaps in the date search row;
        // onCheckedChanged only records the tab for it.
        mRbCustom.setOnClickListener(this);
        mTvStartDate = (TextView) getView().findViewById(R.id.text_start_date);
        mTvEndDate = (TextView) getView().findViewById(R.id.text_end_date);

        Calendar calendar = Calendar.getInstance();
        // Both dates start as today, so a search without picking any dates covers today from
        // 00:00:00 to 23:59:59.
        String dateStr = DateTool.getDate(calendar.getTimeInMillis());
        mTvStartDate.setText(dateStr);
        mTvEndDate.setText(dateStr);

        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);

        mTvSearch = getView().findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);

        // The search row is found as the parent of the start-date text and starts INVISIBLE, which
        // keeps its space in the layout.
        mLayoutSearch = (ViewGroup) mTvStartDate.getParent();
        mLayoutSearch.setVisibility(View.INVISIBLE);

        mListView = (ListView) getView().findViewById(R.id.listview_history);
        // An empty header row sits above the history rows.
        mListView.addHeaderView(new ViewStub(getContext()));
        mHistoryAdapter = new HistoryAdapter();
        mListView.setAdapter(mHistoryAdapter);

        mLayoutNoHistory = (ViewGroup) getView().findViewById(R.id.layout_no_history);
        mTvNoData = (TextView) getView().findViewById(R.id.tv_no_history);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeHistoryEntity.DataBean dataBean = mHistoryAdapter.getItem((int) id);
                // The row's Command picks the detail screen: 0 or 1 opens
                // CloseOrderDetailActivity, 6 or 7 opens BalanceDetailActivity, and any other
                // value opens CancleOrderDetailActivity; each one receives the entry under the key
                // "history".
                if (dataBean.Command == 0 || dataBean.Command == 1) {
                    Bundle bundel = new Bundle();
                    bundel.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), CloseOrderDetailActivity.class, bundel);
                } else if (dataBean.Command == 6) {
                    Bundle bundel = new Bundle();
                    bundel.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), BalanceDetailActivity.class, bundel);
                } else if (dataBean.Command == 7) {
                    Bundle bundel = new Bundle();
                    bundel.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), BalanceDetailActivity.class, bundel);
                } else {
                    Bundle bundel = new Bundle();
                    bundel.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), CancleOrderDetailActivity.class, bundel);

                }

            }
        });
    }

    @Override
    protected void loadData() {
        // The first load fills the day tab from local history, without a socket request.
        showToday();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SocketReceiveEvent event) {
        int type = event.type;
        // A type 2 event invalidates every cached tab; a type 13 event carries a history reply.
        if (type == 2) {
            updateCacheData();
        }
        if (type == 13) {
            showOtherDay(event.msg);
        }
    }

    /**
     * Every cache is cleared before the reload, so the week and month tabs send a new request
     * instead of showing stale rows; the day tab re-filters local history and the custom tab
     * re-sends its date range.
     */
    private void updateCacheData() {
        //刷新缓存
        mTodayData = null;
        mWeekData = null;
        mMonthData = null;

        if (miCurrentTab == TAB_DAY) {
            showToday();
        }
        if (miCurrentTab == TAB_WEEK) {
            getWeek();
        }
        if (miCurrentTab == TAB_MONTH) {
            getMonth();
        }
        if (miCurrentTab == TAB_CUSTOM) {
            getCustom();
        }
    }

    /**
     * Changes the entries in place and returns the same list, sorted newest first by close time.
     */
    private List<TradeHistoryEntity.DataBean> sortAndFilterData(List<TradeHistoryEntity.DataBean> list) {

        //类型7的记录以开仓时间作为平仓时间
        for (Iterator<TradeHistoryEntity.DataBean> iterator = list.iterator(); iterator.hasNext(); ) {
            TradeHistoryEntity.DataBean dataBean = iterator.next();
            // A Command 7 entry takes its OpenTime as its CloseTime, so it sorts and filters by
            // the time it was opened.
            if (dataBean.Command == 7) {
                dataBean.CloseTime = dataBean.OpenTime;
            }
        }
        //排序
        Collections.sort(list, new Comparator<TradeHistoryEntity.DataBean>() {
            @Override
            public int compare(TradeHistoryEntity.DataBean o1, TradeHistoryEntity.DataBean o2) {
                long time1 = DateUtil.getTimeLong(o1.CloseTime.replaceAll("T", " "));
                long time2 = DateUtil.getTimeLong(o2.CloseTime.replaceAll("T", " "));
                // Returning only the sign keeps the long difference from being cut to an int.
                // Example: close times 100 and 200 give dis 100, which returns 1, so the entry at
                // 200 comes first.
                long dis = time2 - time1;
                if (dis == 0) {
                    return 0;
                } else if (dis > 0) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });
        return list;
    }

    private void showOtherDay(String msg) {
        String requestId = JsonUtil.getRequestId(JsonUtil.getMsgData(msg));
        // The RequestId echoed in the reply picks the tab: 1231001 is week and 1231002 is month;
        // any other value, including the 1231003 sent by getCustom, is treated as custom.
        final int requestTab = "1231001".equals(requestId) ? TAB_WEEK : "1231002".equals(requestId) ? TAB_MONTH : TAB_CUSTOM;
        // A parse still running for an earlier reply is cancelled, so it cannot deliver after this
        // newer one.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        Observable.just(msg).map(new Function<String, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(String s) throws Exception {
                HistoryResultEntity historyResultEntity = JsonUtil.fromJson(s, HistoryResultEntity.class);
                // Any exception while parsing, such as missing Data, reaches onError instead of
                // onNext.
                List<TradeHistoryEntity.DataBean> datalist = historyResultEntity.Data.TradeInfos;

                return datalist;
            }
        }).map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(List<TradeHistoryEntity.DataBean> list) throws Exception {
                return sortAndFilterData(list);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AnScheduler.main()).subscribe(new Observer<List<TradeHistoryEntity.DataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(List<TradeHistoryEntity.DataBean> dataBeen) {
                // The rows are shown only while the requesting tab is still selected. A week reply
                // that arrives after the user has switched to month is still cached, but it is not
                // displayed.
                if (requestTab == miCurrentTab) {
                    mLayoutNoHistory.setVisibility(dataBeen.isEmpty() ? View.VISIBLE : View.GONE);
                    mHistoryAdapter.setData(dataBeen);
                }
                // The cache slot is picked by the tab that sent the request, matched by the
                // RequestId it echoes. Custom results are never cached.
                if (requestTab == TAB_WEEK) {
                    mWeekData = dataBeen;
                }
                if (requestTab == TAB_MONTH) {
                    mMonthData = dataBeen;
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the current tab's list is cleared with the empty-state layout
                // hidden, and the matching cache goes back to null so the next visit sends a new
                // request.
                if (requestTab == miCurrentTab) {
                    mLayoutNoHistory.setVisibility(View.GONE);
                    mHistoryAdapter.setData(null);
                }
                if (requestTab == TAB_WEEK) {
                    mWeekData = null;
                }
                if (requestTab == TAB_MONTH) {
                    mMonthData = null;
                }
            }

            @Override
            public void onComplete() {
                mDisposable = null;
            }
        });
    }

    /**
     * Despite its name, this filters by the tab selected when it runs. It is called for the day
     * tab, and the other tab branches only apply if miCurrentTab changes while it runs.
     */
    private void showToday() {
        if (mTodayDisposable != null) {
            mTodayDisposable.dispose();
        }
        mTodayDisposable = Observable.just(TradeManager.instance().getAllTradeHistory()).map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(List<TradeHistoryEntity.DataBean> list) throws Exception {
                // A non-null mTodayData with the same number of entries as the stored history is
                // reused without sorting again; otherwise the stored list is sorted by
                // sortAndFilterData.
                return mTodayData == null ? sortAndFilterData(list) : (list.size() == mTodayData.size() ? mTodayData : sortAndFilterData(list));
            }
        }).map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(List<TradeHistoryEntity.DataBean> dataBeens) throws Exception {
                List<TradeHistoryEntity.DataBean> data = new ArrayList<TradeHistoryEntity.DataBean>();

                // The custom bounds come from the date texts, running from the start day at
                // 00:00:00 to the end day at 23:59:59.
                String start = mTvStartDate.getText() + " 00:00:00";
                String end = mTvEndDate.getText() + " 23:59:59";

                long filteStart = DateUtil.getTimeLong(start);
                long filteEnd = DateUtil.getTimeLong(end);
                // The list is sorted newest first, so the day, week and month branches stop at the
                // first entry outside the period. Example: close times today 15:00, today 09:00
                // and yesterday 20:00 on the day tab keep the first two and break at the third.
                for (Iterator<TradeHistoryEntity.DataBean> iterator = dataBeens.iterator(); iterator.hasNext(); ) {
                    TradeHistoryEntity.DataBean dataBean = iterator.next();

                    long itemTime = DateUtil.getTimeLong(dataBean.CloseTime.replaceAll("T", " "));
                    if (miCurrentTab == TAB_DAY) {
                        if (DateTool.IsToday(itemTime)) {
                            data.add(dataBean);
                        } else {
                            break;
                        }
                    } else if (miCurrentTab == TAB_WEEK) {
                        if (DateTool.IsNowWeek(itemTime)) {
                            data.add(dataBean);
                        } else {
                            break;
                        }
                    } else if (miCurrentTab == TAB_MONTH) {
                        if (DateTool.IsNowMonth(itemTime)) {
                            data.add(dataBean);
                        } else {
                            break;
                        }
                    } else if (miCurrentTab == TAB_CUSTOM) {
                        // A start that is not before the end ends the loop with no rows. If both
                        // dates are the same day, start is still before end because of the
                        // 00:00:00 and 23:59:59 suffixes.
                        if (filteStart < filteEnd) {
                            if (itemTime >= filteStart && itemTime <= filteEnd) {
                                data.add(dataBean);
                            }
                        } else {
                            break;
                        }
                    }
                }

                return data;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AnScheduler.main()).subscribe(new Consumer<List<TradeHistoryEntity.DataBean>>() {
            @Override
            public void accept(List<TradeHistoryEntity.DataBean> dataBeens) throws Exception {
                // On an empty result the empty-state layout is shown, and the adapter still gets
                // the list so old rows are cleared.
                if (dataBeens == null || dataBeens.isEmpty()) {
                    mLayoutNoHistory.setVisibility(View.VISIBLE);
                } else {
                    mLayoutNoHistory.setVisibility(View.GONE);
                }
                mHistoryAdapter.setData(dataBeens);
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Unregistering and disposing both pipelines here stops any late callback from touching
        // the destroyed views.
        EventBus.getDefault().unregister(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mTodayDisposable != null) {
            mTodayDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A local filter still in flight is cancelled, so it cannot overwrite the list of the tab
        // being switched to.
        if (mTodayDisposable != null) {
            mTodayDisposable.dispose();
        }
        switch (checkedId) {
            case R.id.rbtn_day:
                miCurrentTab = TAB_DAY;
                showToday();
                break;
            case R.id.rbtn_week:
                miCurrentTab = TAB_WEEK;
                getWeek();
                break;
            case R.id.rbtn_month:
                miCurrentTab = TAB_MONTH;
                getMonth();
                break;
            case R.id.rbtn_custom:
                // Only the tab is recorded here; custom data loads once the search button is
                // tapped.
                miCurrentTab = TAB_CUSTOM;
                break;
        }
    }

    /**
     * A cached week list is shown at once. Otherwise a request goes out from the start of the week
     * to now, and the current rows stay in place until the type 13 reply arrives through
     * onMessage.
     */
    public void getWeek() {
        if (mWeekData != null) {
            if (mWeekData.isEmpty()) {
                mLayoutNoHistory.setVisibility(View.VISIBLE);
            } else {
                mLayoutNoHistory.setVisibility(View.GONE);
            }
            mHistoryAdapter.setData(mWeekData);
        } else {
            HistoryRequestEntity HistoryRequest = new HistoryRequestEntity();
            HistoryRequest.Data = new HistoryRequestEntity.DataBean();
            HistoryRequest.Data.RequestId = "1231001";
            HistoryRequest.Data.StartTime = DateUtil.getWeekStartDateTime();
            HistoryRequest.Data.EndTime = DateUtil.getNowDateTime();
            String msg = JsonUtil.toJson(HistoryRequest);
            SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, msg));
        }
    }

    /**
     * Works like getWeek, with the month's start as the lower bound and RequestId 1231002 for the
     * reply.
     */
    public void getMonth() {
        if (mMonthData != null) {
            if (mMonthData.isEmpty()) {
                mLayoutNoHistory.setVisibility(View.VISIBLE);
            } else {
                mLayoutNoHistory.setVisibility(View.GONE);
            }
            mHistoryAdapter.setData(mMonthData);

        } else {
            HistoryRequestEntity HistoryRequest = new HistoryRequestEntity();
            HistoryRequest.Data = new HistoryRequestEntity.DataBean();
            HistoryRequest.Data.RequestId = "1231002";
            HistoryRequest.Data.StartTime = DateUtil.getMonthStartDateTime();
            HistoryRequest.Data.EndTime = DateUtil.getNowDateTime();
            String msg = JsonUtil.toJson(HistoryRequest);
            SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, msg));
        }
    }

    /**
     * Custom ranges are never served from a cache: each call sends a new request built from the
     * current date texts.
     */
    public void getCustom() {
        String start = mTvStartDate.getText() + " 00:00:00";
        String end = mTvEndDate.getText() + " 23:59:59";

        HistoryRequestEntity HistoryRequest = new HistoryRequestEntity();
        HistoryRequest.Data = new HistoryRequestEntity.DataBean();
        HistoryRequest.Data.RequestId = "1231003";
        HistoryRequest.Data.StartTime = start;
        HistoryRequest.Data.EndTime = end;
        String msg = JsonUtil.toJson(HistoryRequest);
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, msg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_custom:
                // Tapping custom swaps the tab row for the date search row until the search is
                // tapped.
                mLayoutSearch.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.INVISIBLE);
                break;

            case R.id.text_start_date:
                // The picker always opens on today's date, whatever date the text currently shows.
                Calendar calendar00 = Calendar.getInstance();
                int year00 = calendar00.get(Calendar.YEAR);
                int month00 = calendar00.get(Calendar.MONTH);
                int day00 = calendar00.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog builder = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar1 = Calendar.getInstance();
                        // Calendar months are zero-based, like DatePicker's monthOfYear, so the
                        // value can be passed straight through.
                        calendar1.set(year, monthOfYear, dayOfMonth);
                        String time1 = DateTool.getDate(calendar1.getTimeInMillis());
                        mTvStartDate.setText(time1);
                    }
                }, year00, month00, day00);
                builder.show();

                break;
            case R.id.text_end_date:
                Calendar calendar01 = Calendar.getInstance();
                int year01 = calendar01.get(Calendar.YEAR);
                int month01 = calendar01.get(Calendar.MONTH);
                int day01 = calendar01.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog builder1 = new DatePickerDialog(getContext(), new DatePickerDialog
                        .OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(year, monthOfYear, dayOfMonth);
                        String time2 = DateTool.getDate(calendar2.getTimeInMillis());
                        mTvEndDate.setText(time2);
                    }
                }, year01, month01, day01);
                builder1.show();

                break;
            case R.id.tv_search:
                // A search brings the tab row back and sends the custom request; the reply is
                // shown because miCurrentTab is already TAB_CUSTOM.
                mRadioGroup.setVisibility(View.VISIBLE);
                mLayoutSearch.setVisibility(View.INVISIBLE);
                getCustom();
                break;
        }
    }
        @Override
	public void onResume() {
		super.onResume();
		// On resume the adapter's current rows are redrawn, without loading any new data.
		mHistoryAdapter.notifyDataSetChanged();
	}
}
