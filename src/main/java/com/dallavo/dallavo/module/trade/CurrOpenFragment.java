/*
 * Lists open normal orders. handleTradeData takes every trade from TradeManager and keeps those
 * whose Command TradeUtil counts as normal. It sorts them with TradeTimeComparator off the main
 * thread and hands the list to the adapter on the main thread, switching between the list and the
 * empty-state view. It runs on resume, on fetchData, and on each SocketReceiveEvent of type 0 or
 * 1, which arrive only between onViewCreated and onDestroyView.
 */
package com.dallavo.dallavo.module.trade;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.ViewPagerBaseFragment;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.order.OrderActivity;
import com.dallavo.dallavo.module.trade.adapter.CurrOpenAdapter;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.comparator.TradeTimeComparator;

import io.reactivex.Observable;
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

public class CurrOpenFragment extends ViewPagerBaseFragment {

    private RecyclerView mRecyclerView;
    private CurrOpenAdapter mCurrOpenAdapter;
    private ViewGroup mVgNoTrade;
    private TextView mTvGoTrade;

    @Override
    public String getScreenName() {
        return "持仓";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRefreshAllTime = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        // With no item animator, replacing the data on each socket-driven refresh redraws rows
        // without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCurrOpenAdapter = new CurrOpenAdapter(getContext());
        mCurrOpenAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mCurrOpenAdapter);
        mVgNoTrade = (ViewGroup) rootView.findViewById(R.id.layout_no_trade);
        mTvGoTrade = (TextView) rootView.findViewById(R.id.tv_nowtrade);
        mTvGoTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginState loginState = LoginState.instance();
                // The shortcut opens the order screen preset to "GOLD" only for a real or demo
                // login. Otherwise the tap does nothing.
                if (loginState.isReal() || loginState.isDemo()) {
                    String symbol = "GOLD";
                    OrderActivity.startActivityForBuy(symbol, getContext(),"交易-挂单");
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is tied to the view's lifetime, so the event handler runs only while the
        // views that handleTradeData updates exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        handleTradeData();
    }

    @Override
    public void fetchData() {
        handleTradeData();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPriceChange(SocketReceiveEvent event) {
        int type = event.type;

        // Types 0 and 1 trigger a refresh. Every other type, including the 2 posted by
        // CloseSucActivity, is ignored.
        if (type == 0 | type == 1) {
            handleTradeData();
        }
    }

    public void handleTradeData() {
        // The trade list is fetched when the chain is built and iterated on the computation
        // scheduler. toList gathers the matches so the sort and the adapter update happen once per
        // refresh. With no matches it emits an empty list, and the adapter always receives the
        // whole filtered set.
        Observable.fromIterable(TradeManager.instance().getAllTradeInfo())
                .filter(new Predicate<TradeInfoEntity.DataBean>() {
                    @Override
                    public boolean test(@NonNull TradeInfoEntity.DataBean dataBean) throws Exception {
                        return TradeUtil.isNormalOrder(dataBean.Command);
                    }
                })
                .toList()
                .map(new Function<List<TradeInfoEntity.DataBean>, List<TradeInfoEntity.DataBean>>() {
                    @Override
                    public List<TradeInfoEntity.DataBean> apply(@NonNull List<TradeInfoEntity.DataBean> dataBeenList) throws Exception {
                        Collections.sort(dataBeenList, new TradeTimeComparator());
                        return dataBeenList;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<List<TradeInfoEntity.DataBean>>() {
                    @Override
                    public void accept(List<TradeInfoEntity.DataBean> currOpenBeanList) throws Exception {
                        mCurrOpenAdapter.setData(currOpenBeanList);

                        // An empty list shows the no-trade layout with its shortcut and hides the
                        // list. Any entry reverses that.
                        if (currOpenBeanList.isEmpty()) {
                            mVgNoTrade.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mVgNoTrade.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
