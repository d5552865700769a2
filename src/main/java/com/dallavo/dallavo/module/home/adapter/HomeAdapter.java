/*
 * Builds the home screen as one list whose rows are whole sections: banner, quotes, live analysis,
 * new-user offers, welfare, teachers and a register guide. The constructor maps each section to a
 * view type, and convert sends each type to its own binder. Sections with nested lists keep their
 * inner adapters in fields, so later binds refill the same adapter instead of building a new one.
 * The welfare adapter is rebuilt only when its layout choice changes. The banner starts a
 * repeating timer once, which the owner ends with stopBannerScroll, and setNetConnecting sets a
 * flag that is read when the quote row binds.
 */
package com.dallavo.dallavo.module.home.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.home.adapter.mulititem.AnalysisMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.BannerMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.NewUserMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.QuotationMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.QuotationResult;
import com.dallavo.dallavo.module.home.adapter.mulititem.RegisterMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.TeacherMultiItem;
import com.dallavo.dallavo.module.home.adapter.mulititem.WelfareMultiItem;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.module.teacher.TeacherInfoActivity;
import com.dallavo.dallavo.module.trade.ChartActivity;
import com.dallavo.dallavo.net.rxnet.result.NewUserResult;
import com.dallavo.dallavo.net.rxnet.result.TeacherResult;
import com.dallavo.dallavo.net.rxnet.result.WelfareResult;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.view.MyPageIndicatorView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *
 * 首页adapter
 */

public class HomeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, HomeViewHolder> {

    /**
     * Page the banner timer last moved to. It starts at 0, so the first tick shows page 1, and it
     * wraps to 0 at the adapter count: with 3 banners the pages go 1, 2, 0, 1 and so on.
     */
    private int viewpagerIndexPage = 0;
    /**
     * Replaced on every banner bind. The timer reads its count on each tick, so the latest list's
     * size bounds the page index.
     */
    private BannerAdapter bannerAdapter;
    /**
     * Stays null until the first quote bind creates it. After that it is only refilled.
     */
    private QuotationAdapter mQuptationAdapter;
    private TeacherAdapter teacherAdapter;
    private WelfareAdapter welfareAdapter;
    /**
     * Makes sure the banner timer is created once. It is cleared only when a timer actually
     * starts, so binds with zero or one banner leave it true.
     */
    private boolean isFirst = true;
    /**
     * The running banner timer, or null if none was started.
     */
    private Disposable mBannerDisposable;
    /**
     * -1 means welfare has never been bound. Because the real type is always 0 or 1, the first
     * welfare bind always builds an adapter.
     */
    private int lastWelfareType = -1;
    /**
     * Starts true. It is read only by setQuotationAreaData.
     */
    private boolean isNetConnecting = true;

    /**
     * Nothing is redrawn here, so the new value shows only when the quote row is bound again.
     */
    public void setNetConnecting(boolean netConnecting) {
        isNetConnecting = netConnecting;
    }

    /**
     * Stops the banner auto-scroll timer. The home screen calls it when its view is destroyed.
     */
    public void stopBannerScroll() {
        // Null when the banner never had more than one page, so no timer was made. isFirst is not
        // reset, so a later banner bind will not start a new timer.
        if (mBannerDisposable != null) {
            mBannerDisposable.dispose();
        }
    }

    /**
     * Type numbers 0 to 6 must match the cases in convert and the type each multi-item entity
     * reports. Otherwise a row gets the wrong layout or its cast fails.
     */
    public HomeAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.layout_banner);
        addItemType(1, R.layout.layout_quotation);
        addItemType(2, R.layout.layout_analysis_area);
        addItemType(3, R.layout.layout_new_user);
        addItemType(4, R.layout.layout_welfare);
        addItemType(5, R.layout.layout_teacher);
        addItemType(6, R.layout.layout_home_register);
    }

    @Override
    protected void convert(HomeViewHolder homeViewHolder, MultiItemEntity multiItemEntity) {
        // Each case casts the entity to the class for its type, so a mismatch throws
        // ClassCastException. A type outside 0 to 6 binds nothing.
        switch (homeViewHolder.getItemViewType()) {
            // banner区域
            case 0:
                setBannerAreaData(homeViewHolder, (BannerMultiItem) multiItemEntity);
                break;
            // 行情区域
            case 1:
                setQuotationAreaData(homeViewHolder, (QuotationMultiItem) multiItemEntity);
                break;
            // 直播,数据区域
            case 2:
                setAnalysisAreaData(homeViewHolder, (AnalysisMultiItem) multiItemEntity);
                break;
            // 新用户区域
            case 3:
                setNewUserAreaData(homeViewHolder, (NewUserMultiItem) multiItemEntity);
                break;
            // 最新福利
            case 4:
                setWelfareAreaData(homeViewHolder, (WelfareMultiItem) multiItemEntity);
                break;
            // 名师推荐区域
            case 5:
                setTeacherAreaData(homeViewHolder, (TeacherMultiItem) multiItemEntity);
                break;
            // 注册引导部分
            case 6:
                setRegisterGuideData(homeViewHolder, (RegisterMultiItem) multiItemEntity);
                break;
        }
    }

    /**
     * 首页新用户注册区域
     *
     * @param homeViewHolder
     * @param multiItemEntity
     */
    private void setRegisterGuideData(HomeViewHolder homeViewHolder, RegisterMultiItem multiItemEntity) {
        // Taps on these two buttons go to the item-child click listener that the owner sets on
        // this adapter. Nothing here handles them.
        homeViewHolder.addOnClickListener(R.id.btn_register_demo)
                .addOnClickListener(R.id.btn_register_real);
    }

    /**
     * 设置banner区域数据
     *
     * @param homeViewHolder view holder
     * @param multiItem      数据源
     */
    private void setBannerAreaData(HomeViewHolder homeViewHolder, BannerMultiItem multiItem) {
        // A new pager adapter is made on every bind, so the pager always shows the latest banner
        // list.
        bannerAdapter = new BannerAdapter(multiItem.getBannerList(), mContext);
        homeViewHolder.setViewPagerAdapter(R.id.banner_viewpager, bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
        MyPageIndicatorView indicatorView = homeViewHolder.getPageIndicatorView(R.id.pageIndicatorView);
        // Dots appear only when there is something to page through: 1 banner gives a count of 0
        // (no dots), 3 banners give 3 dots.
        indicatorView.setCount(multiItem.getBannerList().size() > 1 ? multiItem.getBannerList().size() : 0);
        indicatorView.setPager(homeViewHolder.getViewPager(R.id.banner_viewpager));
        // The timer is started once, and only when there are at least two pages to rotate.
        if (isFirst && multiItem.getBannerList().size() > 1) {

            // The first tick comes after 4 seconds, then one every 4 seconds, all on the main
            // scheduler because each tick moves the ViewPager. The subscriber keeps the holder
            // from this first bind and uses its pager on every tick.
            mBannerDisposable = Observable.interval(4, 4, TimeUnit.SECONDS)
                    .subscribeOn(AnScheduler.main()).observeOn(AnScheduler.main())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            viewpagerIndexPage++;
                            // Reads the current adapter's count, so if the list shrinks the index
                            // wraps early. For example, with 2 pages and the index at 1, the next
                            // tick sets it to 0.
                            if (viewpagerIndexPage >= bannerAdapter.getCount()) {
                                viewpagerIndexPage = 0;
                            }
                            homeViewHolder.getViewPager(R.id.banner_viewpager).setCurrentItem(viewpagerIndexPage);
                        }
                    });
            isFirst = false;
        }
    }

    /**
     * 设置行情区域数据
     *
     * @param homeViewHolder viewholder
     * @param multiItem      quotationmultiitem
     */
    private void setQuotationAreaData(HomeViewHolder homeViewHolder, final QuotationMultiItem multiItem) {
        // setGone shows the network notice only while isNetConnecting is false and hides it
        // otherwise.
        homeViewHolder.setGone(R.id.tv_netconnect, !isNetConnecting);
        // The adapter, the four-column grid and the click listener are set up once. Later binds
        // only swap the data.
        if (mQuptationAdapter == null) {
            mQuptationAdapter = new QuotationAdapter(multiItem.getQuotationResultList());

            homeViewHolder.setLayoutManager(R.id.quotation_RecyclerView,
                    new GridLayoutManager(mContext, 4))
                    .setRecyclerViewAdapter(R.id.quotation_RecyclerView, mQuptationAdapter);
            mQuptationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The symbol is looked up by position in the list of the item captured when
                    // the listener was made.
                    String symbol = multiItem.getQuotationResultList().get(position).getName();
                    EventCountUtil.sendEvent("首页", SymbolUtil.symbolDisName(symbol), "首页");
                    // The screen title is the display name prefixed with "首页-". The raw symbol is
                    // passed to pick the chart.
                    ChartActivity.startActivity("首页-" + SymbolUtil.symbolDisName(symbol), multiItem.getQuotationResultList().get(position).getName(), mContext);
                }
            });
        }
        // Runs on every bind, including the first, so the grid shows the quotes from the current
        // item.
        mQuptationAdapter.setNewData(multiItem.getQuotationResultList());
        mQuptationAdapter.notifyDataSetChanged();
    }

    /**
     * 首页分析区域
     *
     * @param homeViewHolder
     * @param multiItem
     */
    private void setAnalysisAreaData(HomeViewHolder homeViewHolder, AnalysisMultiItem multiItem) {
        // These three taps go to the owner's item-child click listener.
        homeViewHolder.addOnClickListener(R.id.rl_finance_info)
                .addOnClickListener(R.id.rl_data_center)
                .addOnClickListener(R.id.img_open_live);
        // When analysis is null, the views keep what the layout or the previous bind left in them.
        if (multiItem.getAnalysis() != null) {
            // Not live: shows the feature icon and the next title, sets the start time only when
            // it is not empty, and hides the play button. A status other than 0 or 1 changes
            // nothing.
            if (multiItem.getAnalysis().getStatus() == 0) { // 没直播
                homeViewHolder.setImageResource(R.id.img_live_show, R.drawable.icon_feature_live)
                        .setText(R.id.tv_live_title, multiItem.getAnalysis().getNext_title());
                if (!TextUtils.isEmpty(multiItem.getAnalysis().getNext_starttime())) {
                    homeViewHolder.setText(R.id.tv_live_time, "直播时间:" + multiItem.getAnalysis().getNext_starttime());
                }
                homeViewHolder.getImageView(R.id.img_open_live).setVisibility(View.GONE);
            } else if (multiItem.getAnalysis().getStatus() == 1) {  // 直播中
                homeViewHolder.getImageView(R.id.img_open_live).setVisibility(View.VISIBLE);
                homeViewHolder.setImageResource(R.id.img_live_show, R.drawable.bg_live_video);
                homeViewHolder.setText(R.id.tv_live_time,"")
                        .setText(R.id.tv_live_title,"");
            }
        }

    }

    /**
     * 首页新用户福利派送
     *
     * @param homeViewHolder
     * @param multiItem
     */
    private void setNewUserAreaData(HomeViewHolder homeViewHolder, NewUserMultiItem multiItem) {
        // Needs at least two entries. Entry 0 fills img_newuser_1 and entry 1 fills
        // img_beginnerguide; any later entries are ignored. With fewer than two, nothing is bound
        // and no taps are registered.
        if (multiItem.getNewUserList() != null && multiItem.getNewUserList().size() > 1) {
            homeViewHolder.addOnClickListener(R.id.img_beginnerguide)
                    .addOnClickListener(R.id.img_newuser_1);
            homeViewHolder.loadImage(R.id.img_newuser_1, multiItem.getNewUserList().get(0).getUrl(), mContext, R.drawable.img_defalut_2);
            homeViewHolder.loadImage(R.id.img_beginnerguide, multiItem.getNewUserList().get(1).getUrl(), mContext, R.drawable.img_defalut_2);
        }
    }

    /**
     * 最新福利区域数据
     *
     * @param homeViewHolder
     * @param multiItem
     */
    private void setWelfareAreaData(HomeViewHolder homeViewHolder, final WelfareMultiItem multiItem) {
        // Type 0 uses the single layout and covers a null, empty or one-item list. Type 1 uses the
        // list layout for two or more items, so 3 items pick item_welfare_list.
        int type = 0; // 单个
        if (multiItem.getWelfareList() != null && multiItem.getWelfareList().size() > 1) {
            type = 1;
        }
        // An adapter's item layout is fixed when it is built, so it is rebuilt only when the type
        // changes. Going from 1 item to 2 rebuilds it; going from 2 to 5 reuses it.
        if (lastWelfareType != type) {
            welfareAdapter = new WelfareAdapter(type == 0 ? R.layout.item_welfare_single : R.layout.item_welfare_list, multiItem.getWelfareList());
            // Horizontal list with a LinearSnapHelper, so it settles on one card at a time like a
            // pager.
            homeViewHolder.setLayoutManager(R.id.welfare_recyclerView, new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
                    .setRecyclerViewAdapter(R.id.welfare_recyclerView, welfareAdapter)
                    .setSnapHelperToRecylerView(R.id.welfare_recyclerView, new LinearSnapHelper());
            welfareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventCountUtil.sendEvent("首页", "最新福利", "首页");
                    // Reads the tapped item from the adapter, so the link always comes from the
                    // current data.
                    MyWebViewActivity.startWebActivity(mContext, "最新福利", ((WelfareResult) adapter.getItem(position)).getLink(), "首页-最新福利");
                }
            });
        }
        welfareAdapter.setNewData(multiItem.getWelfareList());
        welfareAdapter.notifyDataSetChanged();
        // Saved after the bind so the next bind can tell whether the layout type changed.
        lastWelfareType = type;
    }

    /**
     * 设置名师区域数据
     *
     * @param homeViewHolder
     * @param multiItem
     */
    private void setTeacherAreaData(HomeViewHolder homeViewHolder, final TeacherMultiItem multiItem) {
        // Three-column grid. It is created once and refilled on every bind.
        if (teacherAdapter == null) {
            teacherAdapter = new TeacherAdapter(multiItem.getTeacherList());
            homeViewHolder.setLayoutManager(R.id.teacher_recyclerView, new GridLayoutManager(mContext, 3))
                    .setRecyclerViewAdapter(R.id.teacher_recyclerView, teacherAdapter);
            teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taken from the adapter by position, so it matches what is on screen.
                    TeacherResult teacher = (TeacherResult) adapter.getItem(position);
                    EventCountUtil.sendEvent("首页", teacher.getRealname() + "老师", "首页");
                    TeacherInfoActivity.startActivity(mContext, teacher.getAdmin_id());
                }
            });
        }
        teacherAdapter.setNewData(multiItem.getTeacherList());
        teacherAdapter.notifyDataSetChanged();
    }
}
