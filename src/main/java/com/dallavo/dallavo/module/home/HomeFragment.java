/*
 * Builds the home screen as a multi-type list with a fixed order: banner, quotes, register,
 * analysis, new-user, welfare and teacher rows. Cached home data is shown first, then the server
 * result replaces it and is written back to the cache. Pull-to-refresh pushes the list down as the
 * header is dragged and fetches again. Socket quote events rebuild only the quotation row at
 * adapter position 1 from SymbolManager, and network events toggle the adapter's connection flag
 * on that same row. EventBus registration is tied to onResume and onPause.
 */
package com.dallavo.dallavo.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.database.manager.GlobalDBManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.NetConnectionEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.home.adapter.HomeAdapter;
import com.dallavo.dallavo.module.home.adapter.mulititem.AnalysisMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.BannerMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.NewUserMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.QuotationMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.QuotationResult;
import com.dallavo.dallavo.module.home.adapter.mulititem.RegisterMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.TeacherMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.WelfareMultiItem;
import com.dallavo.dallavo.module.login.NewDemoAccountActivity;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.module.news.NewsActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.result.HomeResult;
import com.dallavo.dallavo.net.rxnet.result.NewUserResult;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.StatusBarUtil;
import com.dallavo.dallavo.utils.SysUtil;
import com.dallavo.dallavo.utils.comparator.HomeQuotationComparator;
import com.dallavo.dallavo.view.HomeToolbar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页相关页面和事件处理
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    private final String TAG = "" + getClass().getSimpleName().toString();

    @Bind(R.id.home_recyclerView)
    RecyclerView homeRecyclerView;
    @Bind(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @Bind(R.id.homeToolbar)
    HomeToolbar homeToolbar;

    /**
     * Backed by homeDataList, which refreshHomeData clears and refills in place.
     */
    private HomeAdapter mAdapter;
    private List<MultiItemEntity> homeDataList = new ArrayList<>();
    //QuotationMultiItem
    private QuotationMultiItem quotationMultiItem;
    //新手专区MultiItem
    private NewUserMultiItem newUserMultiTiem;
    //第一次进入标示
    private boolean hasInit = false;
    //RegisterMultiItem
    private RegisterMultiItem registerMultiItem;

    private View emptyView;
    private ProgressBar progress_bar;
    private TextView tv_loading;

    /**
     * Upper bound in pixels for the list's top margin while the refresh header is pulled.
     */
    private int maxHeaderHeight;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The empty view holds a spinner and a status text that getData switches between the
        // loading and error states.
        homeToolbar.fixHeight();
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_error, null);
        progress_bar = (ProgressBar) emptyView.findViewById(R.id.progress_bar);
        tv_loading = (TextView) emptyView.findViewById(R.id.tv_loading);

        maxHeaderHeight = DensityUtil.dp2px(100);

        //初始化adapter
        mAdapter = new HomeAdapter(homeDataList);
        homeRecyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) homeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshlayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) homeRecyclerView.getLayoutParams();
                // The margin follows the drag but is capped. For example, with a cap of 300px, an
                // offset of 150 gives a margin of 150 and an offset of 400 gives 300.
                lp.topMargin = Math.min(offset, maxHeaderHeight);
                homeRecyclerView.setLayoutParams(lp);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int footerHeight, int extendHeight) {
                // While releasing, the margin is only updated once the offset is back within the
                // cap, so a drag past the cap stays at the cap until it shrinks below it.
                if (offset <= maxHeaderHeight) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) homeRecyclerView.getLayoutParams();
                    lp.topMargin = offset;
                    homeRecyclerView.setLayoutParams(lp);
                }
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                StatusBarUtil.darkMode(mFragmentActivity, false);
            }
        });
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });

        // Binding ties the adapter to the recycler view so the empty view can be shown while
        // homeDataList has no items.
        mAdapter.bindToRecyclerView(homeRecyclerView);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(this);
        homeToolbar.bindRecyclerView(homeRecyclerView);
    }

    /**
     * Must run before any call to refreshHomeData, because that method adds quotationMultiItem and
     * registerMultiItem to the list and dereferences newUserMultiTiem. These objects are created
     * here once and reused on every rebuild, so the latest quotes survive a server refresh.
     */
    @Override
    protected void loadData() {
        //行情条目先使用默认品种占位
        quotationMultiItem = new QuotationMultiItem();
        // Four placeholder entries keep the quotation row filled until real quotes arrive.
        List<QuotationResult> defalutQuotationList = new ArrayList<>();
        defalutQuotationList.add(new QuotationResult("GOLD"));
        defalutQuotationList.add(new QuotationResult("SILVER"));
        defalutQuotationList.add(new QuotationResult("DollarIndex"));
        defalutQuotationList.add(new QuotationResult("XTIUSD"));
        quotationMultiItem.setQuotationResultList(defalutQuotationList);

        //新手专区条目
        newUserMultiTiem = new NewUserMultiItem();

        //注册条目
        registerMultiItem = new RegisterMultiItem();

        //先显示缓存的首页数据
        refreshHomeData(GlobalDBManager.getInstance().readHomeResult());

        //请求服务器数据
        getData();
    }

    /**
     * Fetches again when the fragment is shown while the list is still empty, for example after a
     * failed first load.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden() && (homeDataList == null || homeDataList.size() == 0)) {
            getData();
        }
    }

    /**
     * set adapter NetReciving状态
     */
    @Subscribe
    public void isNetConnectionChanged(NetConnectionEvent event) {
        // Position 1 is the quotation row, so the update needs at least two rows to exist.
        if (mAdapter != null && mAdapter.getItemCount() > 1) {
            mAdapter.setNetConnecting(event.isHasNet());
            mAdapter.notifyItemChanged(1);
        }
    }

    /**
     * 接受行情监听,有消息传递更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(SocketReceiveEvent event) {
        // Only event types 0 and 5 refresh quotes. The subscriber runs on the main thread.
        if (event.type == 0 || event.type == 5) {
            refreshQuotationData(true);
        }
    }

    /**
     * 获取服务器数据,更新UI
     */
    private void getData() {
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views directly.
        RxHttpManager.getHomeData().subscribeOn(Schedulers.io()).observeOn(AnScheduler.main()).subscribe(new Observer<HomeResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The spinner and text belong to the empty view, which is only visible while the
                // list has no rows.
                progress_bar.setVisibility(View.VISIBLE);
                tv_loading.setText("加载中...");
            }

            @Override
            public void onNext(HomeResult homeResult) {
                // The refresh layout may already be unbound when the response arrives, so it is
                // checked before finishing the refresh animation.
                if (refreshlayout != null) refreshlayout.finishRefresh();
                refreshHomeData(homeResult);
                // The cache is written after the UI update, so the next loadData starts from this
                // result.
                GlobalDBManager.getInstance().writeHomeResult(homeResult);
            }

            @Override
            public void onError(Throwable e) {
                if (refreshlayout != null) refreshlayout.finishRefresh();
                progress_bar.setVisibility(View.GONE);
                // This text tells the user to pull down to retry, which calls getData again
                // through the refresh listener.
                tv_loading.setText("加载出错，请下拉刷新重试");
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新首页ui数据
     *
     * @param homeResult
     */
    private void refreshHomeData(HomeResult homeResult) {
        // A null result, such as an empty cache, leaves the current list and empty view unchanged.
        if (homeResult == null) return;

        homeDataList.clear();
        //处理多布局
        BannerMultiItem bannerMultiItem = new BannerMultiItem();
        bannerMultiItem.setBannerList(homeResult.getAdvert());
        AnalysisMultiItem analysismultiitem = new AnalysisMultiItem();
        analysismultiitem.setAnalysis(homeResult.getLive());

        newUserMultiTiem.setNewUserList(homeResult.getNewbieZone());

        WelfareMultiItem welfareMultiItem = new WelfareMultiItem();
        welfareMultiItem.setWelfareList(homeResult.getNewWelFare());

        TeacherMultiItem teacherMultiItem = new TeacherMultiItem();
        teacherMultiItem.setTeacherList(homeResult.getStarTeacher());

        // The order matters: notifyItemChanged(1) in the quote and network paths assumes
        // quotationMultiItem is at index 1.
        homeDataList.add(bannerMultiItem);
        homeDataList.add(quotationMultiItem);
        homeDataList.add(registerMultiItem);
        homeDataList.add(analysismultiitem);
        homeDataList.add(newUserMultiTiem);
        homeDataList.add(welfareMultiItem);
        homeDataList.add(teacherMultiItem);

        mAdapter.setNewData(homeDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新首页行情数据UI
     *
     * @param isRecived 判断是否断开连接更新UI
     */
    public void refreshQuotationData(final boolean isRecived) {
        // The first run always goes through. Once hasInit is set, updates are skipped while the
        // list scrolls, when the quotation row is scrolled off (first visible position above 1),
        // when the fragment is hidden, or when no quotes have been received.
        if (homeRecyclerView != null && homeRecyclerView.getLayoutManager() != null) {
            if (hasInit) {
                int itemPos = ((LinearLayoutManager) homeRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                //listener不在首页不进行刷新，没有收到下载数据不进行刷新，滑动过程中不进行刷新
                if (homeRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || itemPos > 1 || isHidden() || SymbolManager.instance().getAllQuote().size() == 0) {
                    return;
                }
            }

            // The filter and mapping run on the computation scheduler, and only the four home
            // symbols pass the filter.
            Observable.fromIterable(SymbolManager.instance().getAllQuote()).filter(new Predicate<QuoteEntity.DataBean>() {
                @Override
                public boolean test(@NonNull QuoteEntity.DataBean dataBean) throws Exception {
                    return (dataBean.Symbol.equals("GOLD") || dataBean.Symbol.equals("SILVER") || dataBean.Symbol.equals("DollarIndex") || dataBean.Symbol.equals("XTIUSD"));
                }
            }).map(new Function<QuoteEntity.DataBean, QuotationResult>() {
                @Override
                public QuotationResult apply(@NonNull QuoteEntity.DataBean quoteBean) throws Exception {
                    QuotationResult bean = new QuotationResult();
                    SymbolEntity.DataBean symbolBean = SymbolManager.instance().getSymbol(quoteBean.Symbol);
                    DecimalFormat df = TradeUtil.getDecimalFormat(quoteBean.Symbol);
                    //处理数据
                    double dis = quoteBean.Bid - symbolBean.Close;
                    double pd = 0d;
                    if (symbolBean.Close != 0) {
                        pd = (dis / symbolBean.Close) * 100d;
                    }
                    bean.setName(quoteBean.Symbol);
                    // Formatting and parsing back rounds each value to the precision of the
                    // symbol's DecimalFormat before it is stored.
                    bean.setPercent(Double.parseDouble(NumUtil.format(pd)));
                    bean.setPoint(Double.parseDouble(df.format(dis)));
                    bean.setBid(Double.parseDouble(df.format(quoteBean.Bid)));
                    bean.setOpen(symbolBean.Open);
                    bean.setClose(symbolBean.Close);
                    bean.setDefault(false);
                    return bean;
                }
            }).toList().map(new Function<List<QuotationResult>, List<QuotationResult>>() {
                @Override
                public List<QuotationResult> apply(@NonNull List<QuotationResult> quotationResultList) throws Exception {
                    //集合进行排序
                    Collections.sort(quotationResultList, new HomeQuotationComparator());

                    // When exactly three symbols arrive, a placeholder is added for the missing
                    // one so the row still has four entries. If the sorted list ends with
                    // DollarIndex, an XTIUSD placeholder is appended. If it ends with XTIUSD, a
                    // DollarIndex placeholder is inserted at index 2, just before it. Lists of any
                    // other size pass through unchanged.
                    if (quotationResultList.size() == 3) {
                        if (quotationResultList.get(2).getName().equals("DollarIndex")) {
                            quotationResultList.add(new QuotationResult("XTIUSD"));
                        } else if (quotationResultList.get(2).getName().equals("XTIUSD")) {
                            quotationResultList.add(2, new QuotationResult("DollarIndex"));
                        }
                    }
                    return quotationResultList;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AnScheduler.main()).subscribe(new Consumer<List<QuotationResult>>() {
                @Override
                public void accept(@NonNull List<QuotationResult> quotationResultList) throws Exception {
                    // An empty result returns before hasInit is set, so the next call still skips
                    // the visibility checks.
                    if (quotationResultList.size() == 0) return;

                    hasInit = true;

                    quotationMultiItem.setQuotationResultList(quotationResultList);
                    // Only calls made from socket events pass true and mark the adapter as
                    // connected. The onResume call passes false and leaves the connection flag as
                    // the network check set it.
                    if (isRecived) {
                        mAdapter.setNetConnecting(true);
                    }
                    mAdapter.notifyItemChanged(1);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {

                }
            });
        }
    }

    /**
     * 首页下层监听事件处理
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each case first sends an analytics event, then opens the matching screen.
        switch (view.getId()) {
            case R.id.rl_finance_info:
                //财经资讯
                EventCountUtil.sendEvent("首页", "财经资讯", "首页");
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;
            case R.id.rl_data_center:
                //数据中心
                EventCountUtil.sendEvent("首页", "数据中心", "首页");
                MyWebViewActivity.startWebActivity(mFragmentActivity, "数据中心", Api.WebViewUrl.DATA_CENTER, "首页");
                break;
            case R.id.img_open_live:
                EventCountUtil.sendEvent("首页", "进入直播中心", "首页");
                MyWebViewActivity.startWebActivity(mFragmentActivity, "直播间", Api.BaseDefaultApi.ONLINE_LIVE_URL, "首页-进入直播中心");
                break;
            case R.id.btn_register_demo:
                EventCountUtil.sendEvent("首页", "开立体验账户", "首页");
                NewDemoAccountActivity.startActivity("首页-开立体验账户", mFragmentActivity);
                break;
            case R.id.btn_register_real:
                EventCountUtil.sendEvent("首页", "开立真实账户", "首页");
                NewRealAccountActivity.startActivity("首页-开立真实账户", mFragmentActivity);
                break;
            case R.id.img_newuser_1:
                // The two new-user images use list entries 0 and 1, and the size checks skip the
                // click when the server sent fewer entries.
                if (newUserMultiTiem != null && newUserMultiTiem.getNewUserList().size() > 0) {
                    EventCountUtil.sendEvent("首页", "新手专区", "首页");
                    MyWebViewActivity.startWebActivity(mFragmentActivity, "新手专区", ((NewUserResult) newUserMultiTiem.getNewUserList().get(0)).getLink(), "首页-新手专区");
                }
                break;
            case R.id.img_beginnerguide:
                if (newUserMultiTiem != null && newUserMultiTiem.getNewUserList().size() > 1) {
                    EventCountUtil.sendEvent("首页", "新手专区", "首页");
                    MyWebViewActivity.startWebActivity(mFragmentActivity, "新手入门指南", ((NewUserResult) newUserMultiTiem.getNewUserList().get(1)).getLink(), "首页-新手专区");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "首页";
    }

    @Override
    public void onResume() {
        super.onResume();

        //注册EventBus
        EventBus.getDefault().register(this);

        if (LoginState.instance().isGuest()) {
            // Guests get an unread count of 0 pushed straight to the toolbar.
            homeToolbar.onUnreadMessage(new UnReadMessageEvent(0));
        }
        // Applies the current network state right away, since changes during the pause were not
        // delivered.
        isNetConnectionChanged(new NetConnectionEvent(SysUtil.isNetConnected()));
        refreshQuotationData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The banner's automatic scrolling is stopped before the view hierarchy is torn down.
        mAdapter.stopBannerScroll();
        super.onDestroyView();
    }
}
