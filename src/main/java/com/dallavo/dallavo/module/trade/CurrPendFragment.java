/*
 * Lists pending orders and handles their deletion. getInfoData works like the open-orders list but
 * keeps the entries TradeUtil counts as pending. deletePendingOrder sends the request over the
 * socket, records the order id in msDelOrderId, shows a progress dialog and arms a 7000 ms
 * timeout. onPriceChange ends the wait on a failure result (type 4) or a matching trade update
 * (type 1), and mRunnable ends it if neither comes first.
 */
package com.dallavo.dallavo.module.trade;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.ViewPagerBaseFragment;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.bean.socket.TransResultEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.order.OrderActivity;
import com.dallavo.dallavo.module.trade.adapter.CurrPendAdapter;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;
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

public class CurrPendFragment extends ViewPagerBaseFragment {

    private RecyclerView mRecyclerView;
    private CurrPendAdapter mCurrPendAdapter;
    private ViewGroup mVgNoTrade;
    private TextView mTvGoTrade;
    private ProgressDialog mProgressDialog;
    /**
     * Id of the order whose deletion is awaited. Null means no deletion is waiting, and the
     * failure, confirmation, timeout and view-destroyed paths all reset it.
     */
    private String msDelOrderId;
    /**
     * A no-argument Handler posts to the looper of the thread that creates the fragment, so
     * mRunnable runs there.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current;
    }

    @Override
    public String getScreenName() {
        return "挂单";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRefreshAllTime = true;
    }

    @Override
    protected void initView(View rootView) {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCurrPendAdapter = new CurrPendAdapter(getContext(), this);
        mCurrPendAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mCurrPendAdapter);
        mVgNoTrade = (ViewGroup) rootView.findViewById(R.id.layout_no_trade);
        mTvGoTrade = (TextView) rootView.findViewById(R.id.tv_nowtrade);
        mTvGoTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginState loginState = LoginState.instance();
                if (loginState.isReal() || loginState.isDemo()) {
                    String symbol = "GOLD";
                    // Same login check as the open-orders shortcut, but it opens the order screen
                    // for "GOLD" with order type 2.
                    OrderActivity.startActivityForOrderType(symbol, getContext(),"交易-挂单" ,2);
                }

            }
        });
    }

    // 删除挂单超时任务
    public Runnable mRunnable = new Runnable() {
        // Runs only if neither a failure result nor a matching confirmation removed it within the
        // delay. It clears the wait state the same way those paths do, then reports the timeout.
        @Override
        public void run() {
            mProgressDialog.dismiss();
            msDelOrderId = null;
            showToast("删除超时");
            EventCountUtil.sendEvent("交易-挂单", "撤单结果","挂单", "超时");
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and removing the pending timeout before the views go means neither a late
        // socket reply nor mRunnable can act on the dialog afterwards.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(mRunnable);
        mProgressDialog.dismiss();
        msDelOrderId = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getInfoData();
    }

    @Override
    public void fetchData() {
        getInfoData();
    }

    // 删除挂单
    public void deletePendingOrder(String orderId, String json) {
        EventCountUtil.sendEvent("交易-挂单", "挂单-撤单", "挂单",json);
        XsjyLogUtil.i(TAG,"发送删除挂单请求...");
        // Replies are matched against orderId, not against json, so orderId must be the id the
        // json request refers to.
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.TRADE, json));

        msDelOrderId = orderId;
        mProgressDialog.setMessage("正在删除挂单...");
        // Calling again before the timeout fires replaces msDelOrderId with the newer id and
        // queues mRunnable a second time. A later removeCallbacks drops every queued copy.
        mProgressDialog.show();
        // 延时判断是否收到请求成功的socket回调.如果不成功,则关闭对话框提示超时操作.
        handler.postDelayed(mRunnable, 7000);
    }

    /**
     * Delivered on the main thread, so the dialog and toast calls here need no hand-off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChange(SocketReceiveEvent event) {
        int type = event.type;

        // 先判断是否当前有请求在等待回调.
        if (type == 4) {
            TransResultEntity resultEntity = JsonUtil.fromJson(event.msg, TransResultEntity.class);
            // A type 4 reply with no deletion awaited is ignored. Returning here also skips the
            // type 0 and type 1 checks below, which a type 4 event cannot match anyway.
            if(msDelOrderId == null){
                return;
            }
            // Result 0 leaves the wait open, so the dialog stays up until a matching type 1 update
            // or the timeout. Any other Result ends the wait at once and shows resultEntity.Data
            // as the message.
            EventCountUtil.sendEvent("交易-挂单","撤单结果","挂单",event.msg);
            // 删除未成功.
            if (resultEntity.Result != 0) {
                handler.removeCallbacks(mRunnable);
                mProgressDialog.dismiss();
                msDelOrderId = null;

                ToastUtils.showLongToast(getContext(), resultEntity.Data);
            }
        }

        if (type == 0) {
            getInfoData();
        }

        if (type == 1) {

            // 根据挂单删除是否成功回调进行相关处理
            TradeInfoEntity te = JsonUtil.fromJson(event.msg, TradeInfoEntity.class);
            // Only the entries of this type 1 payload are checked. With msDelOrderId "123", an
            // entry with OrderId "123", Operation 1 and IsOldTrade false ends the wait, while the
            // same id with Operation 0 or IsOldTrade true does not.
            if (msDelOrderId != null && te.Data != null) {
                for (TradeInfoEntity.DataBean db : te.Data) {
                    if(db.OrderId.equals(msDelOrderId)&&db.Operation == 1&&!db.IsOldTrade) {
                        EventCountUtil.sendEvent("交易-挂单","撤单结果","挂单",event.msg);
                        msDelOrderId = null;
                        mProgressDialog.dismiss();
                        // 删除成功,移除延时任务.
                        handler.removeCallbacks(mRunnable);
                    }
                }

            }

            // The list is refreshed on every type 1 event, whether or not a deletion matched.
            getInfoData();
        }
    }

    public void getInfoData() {
        Observable.fromIterable(TradeManager.instance().getAllTradeInfo())
                .filter(new Predicate<TradeInfoEntity.DataBean>() {
                    @Override
                    public boolean test(@NonNull TradeInfoEntity.DataBean dataBean) throws Exception {
                        return TradeUtil.isPendingOrder(dataBean.Command);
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
                    public void accept(List<TradeInfoEntity.DataBean> currPendBeanList) throws Exception {
                        mCurrPendAdapter.setData(currPendBeanList);

                        if (currPendBeanList.isEmpty()) {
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
