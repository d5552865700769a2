/*
 * Shows the user's chosen symbols with live quote data in a RecyclerView, together with a
 * network-status banner and a dismissible guide header. Socket events, SELECT_SYMBOL bus events
 * and loadData all call bindListData, which builds beans from ChooseManager and SymbolManager on
 * the computation scheduler, sorts them and delivers them to the adapter on the main scheduler.
 * EventBus registration lasts from onViewCreated to onDestroyView. Connectivity changes pass
 * through mHandler so that views are updated on its thread.
 */
package com.dallavo.dallavo.module.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.ChoiseSymbolBean;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.database.manager.ChooseManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.BusEvent;
import com.dallavo.dallavo.event.NetConnectionEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.adapter.SelectedAdapter;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.SPUtils;
import com.dallavo.dallavo.utils.SysUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedFragment extends BaseFragment {
    private RecyclerView recyclePrice;
    private SelectedAdapter adapter;
    private TextView tv_netconnect;

    private ChooseManager chooseman= ChooseManager.instance();
    private SymbolManager symbolman = SymbolManager.instance();
    private RelativeLayout flTishiHead;
    private ImageView ivTishiClose;
    /**
     * Starts true and is replaced in initView by the stored "show_click_symbol_ui" flag; once the
     * close icon is tapped it becomes false, and it stays false across launches through SPUtils.
     */
    private boolean isNeetShowGuide=true;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choise;
    }

    @Override
    protected void initView() {
        tv_netconnect=(TextView) getView().findViewById(R.id.tv_netconnect);
        recyclePrice = (RecyclerView) getView().findViewById(R.id.recycle_price);
        flTishiHead = (RelativeLayout) getView().findViewById(R.id.fl_tishi_head);
        ivTishiClose = (ImageView) getView().findViewById(R.id.iv_tishi_close);
        recyclePrice.setNestedScrollingEnabled(false);
        recyclePrice.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new SelectedAdapter(getContext());
        adapter.setHasStableIds(true);
        recyclePrice.setAdapter(adapter);
        // Persisted in the "xsjy" preferences; the default of true means the guide shows until it
        // is first dismissed.
        isNeetShowGuide = new SPUtils(mFragmentActivity, "xsjy").getBoolean("show_click_symbol_ui",true);
        flTishiHead.setVisibility(isNeetShowGuide?View.VISIBLE:View.GONE);
        ivTishiClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SPUtils(mFragmentActivity, "xsjy").putBoolean("show_click_symbol_ui",false);
                isNeetShowGuide = false;
                flTishiHead.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void loadData() {
        bindListData();
    }

    public void bindListData(){
        // Skips all work when nothing is chosen or the fragment is hidden, so a hidden fragment
        // does not rebuild its list on every socket event.
        if(!chooseman.getAll().isEmpty() && !isHidden()) {
            Observable.just(chooseman.getAll()).map(new Function<LinkedHashMap<String, String>, List<ChoiseSymbolBean>>() {
                @Override
                public List<ChoiseSymbolBean> apply(LinkedHashMap<String, String> allchose) throws Exception {
                    List<ChoiseSymbolBean> result = new ArrayList<ChoiseSymbolBean>();
                    // If either the quote or the symbol cache is empty, the result is an empty
                    // list, which clears the adapter.
                    if (!(symbolman.isQuoteEmpty() || symbolman.isSymbolEmpty())) {
                        Set<String> keys = allchose.keySet();
                        for (String key : keys) {
                            // A chosen symbol is listed only when both caches hold it and, for
                            // logged-in users, TradeUtil.canShow accepts it; guests see every
                            // cached symbol.
                            if (symbolman.hasSymbol(key) && symbolman.hasQuote(key)) {
                                if (LoginState.instance().isGuest() ||TradeUtil.canShow(key)) {
                                    QuoteEntity.DataBean quoto = symbolman.getQuote(key);
                                    SymbolEntity.DataBean symbol = symbolman.getSymbol(key);

                                    ChoiseSymbolBean bean = new ChoiseSymbolBean();
                                    bean.symbol = quoto.Symbol;
                                    bean.time = quoto.TickTime;
                                    bean.ask = quoto.Ask;
                                    bean.bid = quoto.Bid;
                                    bean.heigh = symbol.High;
                                    bean.low = symbol.Low;
                                    bean.Spread = symbol.Spread;
                                    bean.index = TradeUtil.getSymbolIndex(quoto.Symbol);
                                    result.add(bean);
                                }
                            }
                        }
                    }
                    return result;

                }
            })
                    .map(new Function<List<ChoiseSymbolBean>, List<ChoiseSymbolBean>>() {
                        @Override
                        public List<ChoiseSymbolBean> apply(@NonNull List<ChoiseSymbolBean> choiseSymbolBeen) throws Exception {
                            Collections.sort(choiseSymbolBeen, new Comparator<ChoiseSymbolBean>() {
                                @Override
                                public int compare(ChoiseSymbolBean o1, ChoiseSymbolBean o2) {
                                    // Sorts ascending by index, so indices 3, 1, 2 become 1, 2, 3;
                                    // Collections.sort is stable, so equal indices keep
                                    // ChooseManager's order.
                                    return o1.index < o2.index ? -1 :(o1.index > o2.index ?1:0);
                                }
                            });
                            return choiseSymbolBeen;
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AnScheduler.main())
                    .subscribe(new Consumer<List<ChoiseSymbolBean>>() {
                        @Override
                        public void accept(List<ChoiseSymbolBean> data) throws Exception {
                            // Runs on AnScheduler.main() because observeOn switches threads after
                            // the computation work.
                            adapter.setData(data);
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are dropped, leaving the previously shown list in place.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a background thread; socket event types 0, 5 and 6 are taken as proof of a live
     * connection, so the offline banner is hidden and the list is rebuilt from the refreshed
     * caches.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleMessage(SocketReceiveEvent event) {
        switch (event.type){
            case 0:
            case 5:
            case 6:
                isNetConnectionChanged(new NetConnectionEvent(true));
                bindListData();
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBusEvent(BusEvent event) {
        // A SELECT_SYMBOL event means the chosen set changed, so the list is rebuilt.
        if(event.code == BusEvent.SELECT_SYMBOL) {
            bindListData();
        }
    }
    private final int REFRESH_NETSTATUS_VIEW = 1001;
    /**
     * With no thread mode, it runs on whichever thread posts the event or calls it, including the
     * background handlers above; posting to mHandler moves the view work onto the handler's
     * thread.
     */
    @Subscribe
    public void isNetConnectionChanged(NetConnectionEvent netevent) {
        Message m=new Message();
        m.what=REFRESH_NETSTATUS_VIEW;
        // obj carries the connection state as a boxed boolean, which handleMessage casts back.
        m.obj=netevent.isHasNet();
        mHandler.sendMessage(m);

    }
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==REFRESH_NETSTATUS_VIEW){
                if(tv_netconnect!=null){
                    // The banner is shown when offline and hidden when online.
                    tv_netconnect.setVisibility(((boolean) msg.obj)?View.GONE:View.VISIBLE);
                }
                // The guide header follows connectivity only while it has not been dismissed:
                // shown online, hidden offline.
                if(isNeetShowGuide){
                    flTishiHead.setVisibility(((boolean) msg.obj)?View.VISIBLE:View.GONE);
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the banner and guide header with the current connectivity on every resume.
        isNetConnectionChanged(new NetConnectionEvent(SysUtil.isNetConnected()));
    }
}
