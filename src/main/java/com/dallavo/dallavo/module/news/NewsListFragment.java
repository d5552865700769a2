/*
 * Shows a paged news or comment list, set up by the two factory methods through fragment
 * arguments: a detail-page url template, the list request url, a tracking category and a title.
 * onCreate copies these into fields, initView wires the adapter, pull-to-refresh and load-more,
 * and fetchData starts an automatic refresh. Refresh resets pageIndex to 1 and load-more
 * increments it. Both then call requestData, whose callback replaces or appends to listData and
 * updates the adapter's load-more state.
 */
package com.dallavo.dallavo.module.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.ViewPagerBaseFragment;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.net.rxnet.result.NewsResult;
import com.dallavo.dallavo.net.rxnet.result.SourceResult;
import com.dallavo.dallavo.view.MyLoadingMoreView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends ViewPagerBaseFragment {

    public static final String COMMENT_CATEGORY = "专业评论";
    public static final String HOT_NEWS_CATEGORY = "热点新闻";

    private final static String CATEGORY_TITLE = "CATEGORY_TITLE";

    /**
     * 资讯详情的网页的跳转url,需要拼接 id classid
     */
    private final static String INFO_URL = "info_url";
    /**
     * http 请求的参数对应的url
     */
    private final static String HTTP_REQUEST_URL = "http_request_url";
    /**
     * 统计用的分类
     */
    private final static String TRACKER_CATEGORY = "tracker_category";

    @Bind(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycleview)
    RecyclerView recycleview;
    private NewListAdapter mAdapter;
    /**
     * Starts at 0; the first refresh sets it to 1, and page numbers are sent to the server as
     * strings.
     */
    private int pageIndex;
    /**
     * The adapter is given this same list, so requestData edits it in place and then notifies the
     * adapter.
     */
    private List<NewsResult> listData = new ArrayList<>();
    private String infoUrl;
    private String requestUrl;
    private String category;
    /**
     * Also the threshold for whether another page may exist: a page with fewer items ends
     * load-more.
     */
    private int pageSize = 10;
    private String categoryTitle = HOT_NEWS_CATEGORY;

    public NewsListFragment() {

    }

    /**
     * 创建热点新闻列表
     *
     * @return
     */
    public static NewsListFragment newHotNewInstance() {
        Bundle args = new Bundle();
        // The %s and %d slots are filled with an item's ID and class ID in onItemClick.
        args.putString(INFO_URL, Api.BaseDefaultApi.MOBILE_WAP_API + "/news/news_details_app.html?type=news&ID=%s&classid=%d");
        args.putString(HTTP_REQUEST_URL, Api.GET_NEWS_LIST);
        args.putString(TRACKER_CATEGORY, "首页-财经资讯-热点新闻");
        args.putString(CATEGORY_TITLE, HOT_NEWS_CATEGORY);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public static NewsListFragment newCommentInstance() {
        Bundle args = new Bundle();
        args.putString(INFO_URL, Api.BaseDefaultApi.MOBILE_WAP_API + "/news/news_details_app.html?type=comment&ID=%s&classid=%d");
        args.putString(HTTP_REQUEST_URL, Api.GET_COMMENT_LIST);
        args.putString(TRACKER_CATEGORY, "首页-财经资讯-专业评论");
        args.putString(CATEGORY_TITLE, COMMENT_CATEGORY);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getScreenName() {
        return categoryTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by the factory methods; a fragment made with the bare constructor
        // has none, and getArguments() returns null here.
        infoUrl = getArguments().getString(INFO_URL);
        requestUrl = getArguments().getString(HTTP_REQUEST_URL);
        category = getArguments().getString(TRACKER_CATEGORY);
        categoryTitle = getArguments().getString(CATEGORY_TITLE);
    }

    @Override
    protected void initView(View view) {

        mAdapter = new NewListAdapter(listData,categoryTitle);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page; if that fails, onFailure steps pageIndex back
                // so the next attempt asks for the same page.
                pageIndex++;
                requestData();
            }
        }, recycleview);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Marks the item as read in the adapter and rebinds only that row before opening
                // its detail page with the list's title.
                mAdapter.setReadSet(listData.get(position).getID());
                mAdapter.notifyItemChanged(position);

                String url = String.format(infoUrl, listData.get(position).getID(), listData.get(position).getClassID());
                WebActivity.startCommActivity(getContext(),url,categoryTitle);
            }
        });
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleview.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is switched off while page 1 reloads so that a load-more request
                // cannot change pageIndex in the meantime; onSuccess switches it back on for page
                // 1.
                pageIndex = 1;
                mAdapter.setEnableLoadMore(false);
                requestData();
            }
        });
        mAdapter.disableLoadMoreIfNotFullPage();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotnews;
    }

    @Override
    public void fetchData() {
        // Uses mAdapter and refreshLayout, so it depends on initView having run; the refresh fires
        // after a 300 ms delay and goes through the refresh listener, which loads page 1.
        mAdapter.setLoadMoreView(new MyLoadingMoreView());
        mAdapter.setEnableLoadMore(true);
        refreshLayout.autoRefresh(300);
    }


    /**
     * 请求列表数据
     */
    public void requestData() {
        RxHttpManager.getHostNew(pageIndex + "", pageSize + "",requestUrl, new CommonResultObjCallback<SourceResult>(SourceResult.class) {
            @Override
            public void onSuccess(SourceResult data) {
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and re-enables load-more; a null source leaves the list
                // empty.
                if (pageIndex == 1) {
                    listData.clear();
                    if (data.getSource() != null) {
                        listData.addAll(data.getSource());
                    }
                    mAdapter.setEnableLoadMore(true);
                } else {
                    if (data.getSource() != null) {
                        listData.addAll(data.getSource());
                    }
                    // Example with pageSize 10: 10 items complete this load so another page can be
                    // requested, while 7 items or a null source end load-more.
                    if (data.getSource() != null && data.getSource().size() >= pageSize) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
                refreshLayout.finishRefresh();
                // Example: page 3 fails, pageIndex returns to 2, and the next load-more asks for 3
                // again. Page 1 stays at 1, and load-more is ended in every failure case.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mAdapter.loadMoreEnd();
            }
        });
    }

}
