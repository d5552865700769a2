/*
 * Shows today's closed normal orders from the locally stored trade history as a list, with an
 * empty-state layout when nothing matches. showToday rebuilds the whole list each time: it filters
 * the stored history by order type and by a close time that falls today, sorts it with
 * HistoryTimeComparator and hands it to the adapter on the main thread. The rebuild runs from
 * fetchData, from onResume, and whenever a SocketReceiveEvent of type 2 or 8 arrives. EventBus
 * registration follows the view's lifetime, from onViewCreated to onDestroyView.
 */
package com.dallavo.dallavo.module.trade;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.ViewPagerBaseFragment;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.adapter.DayProfitAndLossAdapter;
import com.dallavo.dallavo.tools.DateTool;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.comparator.HistoryTimeComparator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayProfitAndLossFragment extends ViewPagerBaseFragment {

    private ListView mListView;
    private DayProfitAndLossAdapter mDayProfitAndLossAdapter;
    private ViewGroup mLayoutNoHistory;

    @Override
    public String getScreenName() {
        return "当日盈亏";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the base-class flag is already in place before the view is built;
        // what it changes is decided in ViewPagerBaseFragment.
        isRefreshAllTime = true;
    }

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listview_history);
        // An empty header row sits above the adapter's rows, so ListView positions are one higher
        // than the adapter's indexes.
        mListView.addHeaderView(new ViewStub(getContext()));
        mDayProfitAndLossAdapter = new DayProfitAndLossAdapter();
        mListView.setAdapter(mDayProfitAndLossAdapter);

        mLayoutNoHistory = (ViewGroup) view.findViewById(R.id.layout_no_history);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profitandloss;
    }



    @Override
    public void fetchData() {
        showToday();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only once the view exists, because onMessage calls showToday, which touches
        // views bound in initView; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SocketReceiveEvent event) {
        int type = event.type;
        // Event types 2 and 8 both lead to the same full rebuild from local history.
        if (type == 2) {
            showToday();
        }
        if (type == 8) {
            showToday();
        }
    }

    private void showToday() {
        // getAllTradeHistory is evaluated right here on the calling thread when fromIterable is
        // built; only the filtering, sorting and mapping steps below run on the computation
        // scheduler.
        Observable.fromIterable(TradeManager.instance().getAllTradeHistory()).filter(new Predicate<TradeHistoryEntity.DataBean>() {
            @Override
            public boolean test(@NonNull TradeHistoryEntity.DataBean dataBean) throws Exception {
                return TradeUtil.isNormalOrder(dataBean.Command);
            }
        }).filter(new Predicate<TradeHistoryEntity.DataBean>() {
            @Override
            public boolean test(@NonNull TradeHistoryEntity.DataBean dataBean) throws Exception {
                // The 'T' between the date and time parts of CloseTime is replaced with a space
                // before DateUtil.getTimeLong parses it.
                return DateTool.IsToday(DateUtil.getTimeLong(dataBean.CloseTime.replaceAll("T", " ")));
            }
        }).toList().map(new Function<List<TradeHistoryEntity.DataBean>, List<TradeHistoryEntity.DataBean>>() {
            @Override
            public List<TradeHistoryEntity.DataBean> apply(@NonNull List<TradeHistoryEntity.DataBean> dataBeenList) throws Exception {
                Collections.sort(dataBeenList, new HistoryTimeComparator());
                return dataBeenList;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TradeHistoryEntity.DataBean>>() {
            @Override
            public void accept(@NonNull List<TradeHistoryEntity.DataBean> dataBeenList) throws Exception {
                // On an empty result the empty-state layout is shown, but the list is still passed
                // to the adapter so that rows from an earlier rebuild are cleared.
                if (dataBeenList == null || dataBeenList.isEmpty()) {
                    mLayoutNoHistory.setVisibility(View.VISIBLE);
                } else {
                    mLayoutNoHistory.setVisibility(View.GONE);
                }
                mDayProfitAndLossAdapter.setData(dataBeenList);
            }
        }, new Consumer<Throwable>() {
            // Errors are consumed here with no action, so the list keeps whatever it showed
            // before.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers a fresh rebuild, so trades closed while the screen was hidden
        // appear in the list.
        showToday();
    }

}
