/*
 * Shows the user's trade history in a list filtered by a time tab: today, this week, this month or
 * a custom date range. The today tab reads records from TradeManager, sorts them newest first and
 * keeps the leading run that falls in the period. The week, month and custom tabs send a request
 * over the socket through SocketManager. Their replies return as EventBus events and are parsed
 * off the main thread by showOtherDay. Week and month results are cached in fields until a type 2
 * event clears every cache and reloads the current tab, while a reply for a tab that is no longer
 * selected is only cached, never displayed.
 */
package com.dallavo.dallavo.module.trade;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.DatePicker;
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

public class HistoryFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Tab identifiers stored in currentTab and compared with the tab captured when a load or
     * request started.
     */
    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
    public static final int CUSTOM = 4;
    private ListView listView;
    private RadioGroup radioGroup;
    private RadioButton rbtnCustom;
    private TextView startDate;
    private TextView endDate;

    /**
     * Selected tab. Async callbacks compare their captured tab against it so that a late result
     * never replaces the list of a newer tab.
     */
    private int currentTab = DAY;
    /**
     * Cache for the today tab. Read in showToday to skip re-sorting when the stored size matches,
     * and set to null by updateCacheData.
     */
    private List<TradeHistoryEntity.DataBean> mTodayData;
    private HistoryAdapter adapter;
    /**
     * Week and month caches filled by showOtherDay. Null means "not loaded" and triggers a socket
     * request, while an empty list counts as loaded and shows the empty view.
     */
    private List<TradeHistoryEntity.DataBean> mWeekData;
    private List<TradeHistoryEntity.DataBean> mMonthData;
    private View search;
    private ViewGroup searchLayout;
    /**
     * disposable tracks the parse of the latest socket reply, and todayDisposable tracks the local
     * load. Both are disposed in onDestroyView.
     */
    private Disposable disposable;
    private Disposable todayDisposable;
    private ViewGroup noHistory;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets onMessage receive socket replies. It is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView() {
        radioGroup = (RadioGroup) getView().findViewById(R.id.radiogroup_time);
        // The check is done before the listener is attached, so this initial selection does not
        // trigger onCheckedChanged.
        radioGroup.check(R.id.rbtn_day);
        radioGroup.setOnCheckedChangeListener(this);
        rbtnCustom = (RadioButton) getView().findViewById(R.id.rbtn_custom);
        rbtnCustom.setOnClickListener(this);

        startDate = (TextView) getView().findViewById(R.id.text_start_date);
        endDate = (TextView) getView().findViewById(R.id.text_end_date);
        // Both range ends start as today's date. getCustom and the custom branch of showToday
        // append times to this text, so it must stay in the format DateUtil.getTimeLong parses.
        Calendar calendar = Calendar.getInstance();
        String dateStr = DateTool.getDate(calendar.getTimeInMillis());
        startDate.setText(dateStr);
        endDate.setText(dateStr);

        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);

        search = getView().findViewById(R.id.tv_search);
        search.setOnClickListener(this);

        // The row holding the two date fields and the search button is found through the start
        // field's parent. INVISIBLE hides it while keeping its space, so it can swap places with
        // the radio group.
        searchLayout = (ViewGroup) startDate.getParent();
        searchLayout.setVisibility(View.INVISIBLE);

        listView = (ListView) getView().findViewById(R.id.listview_history);
        // An empty header row is added, so ListView positions are shifted by one relative to the
        // adapter.
        listView.addHeaderView(new ViewStub(getContext()));

        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);

        noHistory = (ViewGroup) getView().findViewById(R.id.layout_no_history);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TradeHistoryEntity.DataBean dataBean = adapter.getItem(((int) id));
                // Command selects the detail screen: 0 or 1 opens the closed-order detail, 6 or 7
                // opens the balance detail, and every other value opens the cancelled-order
                // detail. Each screen gets the record under the "history" key.
                if (dataBean.Command == 0 || dataBean.Command == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), CloseOrderDetailActivity.class, bundle);
                } else if (dataBean.Command == 6) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), BalanceDetailActivity.class, bundle);
                } else if (dataBean.Command == 7) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), BalanceDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("history", dataBean);
                    ActivityUtil.startActivity(getActivity(), CancleOrderDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        showToday();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SocketReceiveEvent message) {
        // Type 2 invalidates all cached history and reloads the visible tab. Type 13 carries a
        // history reply for a week, month or custom request.
        int type = message.type;
        if (type == 2) {
            updateCacheData();
        }
        if (type == 13) {
            showOtherDay(message.msg);
        }
    }

    /**
     * Clears all three caches before reloading, so getWeek and getMonth fall through to a fresh
     * socket request instead of showing stale lists.
     */
    private void updateCacheData() {
        mTodayData = null;
        mWeekData = null;
        mMonthData = null;
        if (currentTab == DAY) {
            showToday();
        }
        if (currentTab == WEEK) {
            getWeek();
        }
        if (currentTab == MONTH) {
            getMonth();
        }
        if (currentTab == CUSTOM) {
            getCustom();
        }
    }

    // 按平仓时间倒序排序，Command 为 7 的记录以 OpenTime 作为 CloseTime
    private List<TradeHistoryEntity.DataBean> sortAndFilterData(List<TradeHistoryEntity.DataBean> list) {
        // Mutates the records in place, so the copied OpenTime also stays in any cached list that
        // holds these objects.
        Iterator<TradeHistoryEntity.DataBean> iter = list.iterator();
        while (iter.hasNext()) {
            TradeHistoryEntity.DataBean db = iter.next();
            if (db.Command == 7) {
                db.CloseTime = db.OpenTime;
            }
        }
        // 排序
        Collections.sort(list, new Comparator<TradeHistoryEntity.DataBean>() {
            @Override
            public int compare(TradeHistoryEntity.DataBean o1, TradeHistoryEntity.DataBean o2) {
                // Times are stored with a 'T' separator, which is replaced by a space before
                // parsing. The comparison is on the long difference, so no int overflow is
                // possible.
                long t1 = DateUtil.getTimeLong(o1.CloseTime.replaceAll("T", " "));
                long t2 = DateUtil.getTimeLong(o2.CloseTime.replaceAll("T", " "));
                // Sorting is descending. For example, t1 = 1000 and t2 = 2000 gives diff 1000, so
                // the method returns 1 and o1 is placed after the newer o2.
                long diff = t2 - t1;
                if (diff == 0) return 0;
                else if (diff > 0) return 1;
                else return -1;
            }
        });
        return list;
    }

    /**
     * 展示除本日以外的其他时间段内的历史数据
     */
    private void showOtherDay(String msg) {
        // The reply echoes the RequestId it was sent with. For example, "1231002" maps to MONTH,
        // and any id other than the week or month ids, such as "1231003", maps to CUSTOM.
        String requestId = JsonUtil.getRequestId(JsonUtil.getMsgData(msg));
        final int requestTab = "1231001".equals(requestId) ? WEEK : "1231002".equals(requestId) ? MONTH : CUSTOM;
        // Any parse still running for an earlier reply is cancelled, so its result is never
        // delivered.
        if (disposable != null) {
            disposable.dispose();
        }
        // JSON parsing and sorting run on a new thread, and the results are delivered on the main
        // scheduler where views may be touched.
        Observable.just(msg).map(new Function<String, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(String s) throws Exception {
                HistoryResultEntity entity = JsonUtil.fromJson(s, HistoryResultEntity.class);
                List<TradeHistoryEntity.DataBean> datalist = entity.Data.TradeInfos;
                return datalist;
            }
        }).map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(List<TradeHistoryEntity.DataBean> list) throws Exception {
                return sortAndFilterData(list);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AnScheduler.main())

                .subscribe(new Observer<List<TradeHistoryEntity.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<TradeHistoryEntity.DataBean> dataBeen) {
                        // The list is only redrawn when the user is still on the requesting tab.
                        // Otherwise the result is just cached below.
                        if (requestTab == currentTab) {
                            noHistory.setVisibility(dataBeen.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.setData(dataBeen);
                        }
                        // The result is cached under the tab that sent the request, matched by
                        // the RequestId it echoes. Custom results are never cached.
                        if (requestTab == WEEK) {
                            mWeekData = dataBeen;
                        }
                        if (requestTab == MONTH) {
                            mMonthData = dataBeen;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed parse hides the empty view, clears the list for the visible
                        // tab, and drops that tab's cache so the next selection sends a new
                        // request.
                        if (requestTab == currentTab) {
                            noHistory.setVisibility(View.GONE);
                            adapter.setData(null);
                        }
                        if (requestTab == WEEK) {
                            mWeekData = null;
                        }
                        if (requestTab == MONTH) {
                            mMonthData = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The field is cleared after completion, so a later dispose call finds
                        // nothing pending.
                        disposable = null;
                    }
                });
    }

    private void showToday() {
        // The tab is captured now, so the range filter and the final check both use the tab that
        // started this load.
        final int tab = currentTab;
        // getAllTradeHistory is called right here on the calling thread. Only the map steps run on
        // the new thread.
        todayDisposable = Observable.just(TradeManager.instance().getAllTradeHistory())
                .map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
                    @Override
                    public List<TradeHistoryEntity.DataBean> apply(List<TradeHistoryEntity.DataBean> list) throws Exception {
                        // The stored mTodayData is reused only when it exists and has the same
                        // size as the fresh list. Otherwise the fresh list is sorted.
                        return mTodayData == null ? sortAndFilterData(list) : list.size() == mTodayData.size() ? mTodayData : sortAndFilterData(list);
                    }
                })
                .map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
                    @Override
                    public List<TradeHistoryEntity.DataBean> apply(List<TradeHistoryEntity.DataBean> dataBeen) throws Exception {
                        List<TradeHistoryEntity.DataBean> data = new ArrayList<TradeHistoryEntity.DataBean>();
                        // 选中开始日期
                        String start = startDate.getText() + " 00:00:00";
                        // 选中结束日期
                        String end = endDate.getText() + " 23:59:59";
                        // 转换成时间
                        final long filteStart = DateUtil.getTimeLong(start);
                        final long filteEnd = DateUtil.getTimeLong(end);

                        // 数据已按时间倒序排列，遇到不在范围内的记录即停止
                        Iterator<TradeHistoryEntity.DataBean> iter = dataBeen.iterator();
                        while (iter.hasNext()) {
                            TradeHistoryEntity.DataBean db = iter.next();
                            long itemTime = DateUtil.getTimeLong(db.CloseTime.replaceAll("T", " "));
                            if (tab == DAY) {
                                if (DateTool.IsToday(itemTime)) {
                                    data.add(db);
                                } else {
                                    break;
                                }
                            } else if (tab == WEEK) {
                                if (DateTool.IsNowWeek(itemTime)) {
                                    data.add(db);
                                } else {
                                    break;
                                }
                            } else if (tab == MONTH) {
                                if (DateTool.IsNowMonth(itemTime)) {
                                    data.add(db);
                                } else {
                                    break;
                                }
                            } else if (tab == CUSTOM) {
                                // The custom range checks every record instead of stopping early.
                                // A start not before the end breaks at the first record and yields
                                // an empty list.
                                if (filteStart < filteEnd) {
                                    if (itemTime >= filteStart && itemTime <= filteEnd) {
                                        data.add(db);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        return data;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<List<TradeHistoryEntity.DataBean>>() {
                    @Override
                    public void accept(List<TradeHistoryEntity.DataBean> dataBeen) throws Exception {
                        // The result is dropped if the user switched tabs while it was loading.
                        if (tab != currentTab) {
                            return;
                        }

                        if (dataBeen == null || dataBeen.isEmpty()) {
                            noHistory.setVisibility(View.VISIBLE);
                        } else {
                            noHistory.setVisibility(View.GONE);
                        }

                        adapter.setData(dataBeen);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Pending pipelines are disposed before the view goes away, so no callback later touches
        // the destroyed views or adapter.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (todayDisposable != null) {
            todayDisposable.dispose();
            todayDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_day:
                currentTab = DAY;
                showToday();
                break;
            case R.id.rbtn_week:
                currentTab = WEEK;
                getWeek();
                break;
            case R.id.rbtn_month:
                currentTab = MONTH;
                getMonth();
                break;
            // Selecting custom only records the tab. Data is requested when the search button is
            // pressed (see onClick).
            case R.id.rbtn_custom:
                currentTab = CUSTOM;
                break;
            default:
                break;
        }
    }

    public void getWeek() {
        // A cache hit renders at once. A miss sends a request whose reply arrives later through
        // onMessage type 13 and showOtherDay, which fills mWeekData.
        if (mWeekData != null) {
            if (mWeekData.isEmpty()) {
                noHistory.setVisibility(View.VISIBLE);
            } else {
                noHistory.setVisibility(View.GONE);
            }
            adapter.setData(mWeekData);
        } else {
            HistoryRequestEntity e = new HistoryRequestEntity();
            e.Data = new HistoryRequestEntity.DataBean();
            // The id is echoed back in the reply, and showOtherDay uses it to map the reply to
            // WEEK. The range runs from the start of the current week to now.
            e.Data.RequestId = "1231001";
            e.Data.StartTime = DateUtil.getWeekStartDateTime();
            e.Data.EndTime = DateUtil.getNowDateTime();
            String json = JsonUtil.toJson(e);
            SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, json));
        }
    }

    public void getMonth() {
        if (mMonthData != null) {
            if (mMonthData.isEmpty()) {
                noHistory.setVisibility(View.VISIBLE);
            } else {
                noHistory.setVisibility(View.GONE);
            }
            adapter.setData(mMonthData);
        } else {
            HistoryRequestEntity e = new HistoryRequestEntity();
            e.Data = new HistoryRequestEntity.DataBean();
            // Mapped back to MONTH by showOtherDay. The range runs from the start of the current
            // month to now.
            e.Data.RequestId = "1231002";
            e.Data.StartTime = DateUtil.getMonthStartDateTime();
            e.Data.EndTime = DateUtil.getNowDateTime();
            String json = JsonUtil.toJson(e);
            SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, json));
        }
    }

    /**
     * The range is never cached, so each search sends a request. Whole days are covered by pairing
     * the start date with 00:00:00 and the end date with 23:59:59.
     */
    public void getCustom() {
        String start = startDate.getText() + " 00:00:00";
        String end = endDate.getText() + " 23:59:59";
        HistoryRequestEntity e = new HistoryRequestEntity();
        e.Data = new HistoryRequestEntity.DataBean();
        e.Data.RequestId = "1231003";
        e.Data.StartTime = start;
        e.Data.EndTime = end;
        String json = JsonUtil.toJson(e);
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, json));
    }


    @Override
    public void onClick(View v) {
        // Search swaps the date row back out for the radio group and requests the range currently
        // shown in the two fields.
        if (v == search) {
            radioGroup.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.INVISIBLE);
            getCustom();
        }
        // Clicking the custom button, even when it is already checked, swaps the radio group out
        // for the date-range row.
        if (v == rbtnCustom) {
            searchLayout.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.INVISIBLE);
        }
        if (v == startDate) {
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int mon = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The picker opens on today's date rather than the date shown in the field. Picking a
            // date only updates the text, and nothing is requested until search is pressed.
            DatePickerDialog builder = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker v, int year, int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            // DatePicker and Calendar both use zero-based months, so the month
                            // value is passed through unchanged.
                            calendar.set(year, month, day);
                            String dateStr = DateTool.getDate(calendar.getTimeInMillis());
                            startDate.setText(dateStr);
                        }
                    }, year, mon, day);
            builder.show();
        }

        if (v == endDate) {
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int mon = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog builder = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker v, int year, int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, day);
                            String dateStr = DateTool.getDate(calendar.getTimeInMillis());
                            endDate.setText(dateStr);
                        }
                    }, year, mon, day);
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the adapter's current data when the fragment becomes visible
        // again.
        adapter.notifyDataSetChanged();
    }
}
