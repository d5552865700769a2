/*
 * Shows a paged, pull-to-refresh list of one type of message in a fragment. newInstance stores the
 * type in the arguments, and iniData reads it back along with the account, password, timestamp and
 * signing key. initView wires the adapter, row clicks, refresh and load-more to requestData, which
 * sends the credentials with the page number. requestData then merges the returned page into
 * listData, the list the adapter displays. Requests depend on iniData having filled the credential
 * fields first, and fetchData starts the first load when the list is empty.
 */
package com.dallavo.dallavo.module.main;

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
import com.dallavo.dallavo.database.manager.GlobalDBManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.main.adapter.MyMessageAdapter;
import com.dallavo.dallavo.module.news.WebActivity;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.net.rxnet.result.MessageListResult;
import com.dallavo.dallavo.net.rxnet.result.MessageResult;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.SecretKeyUtil;
import com.dallavo.dallavo.view.MyLoadingMoreView;
import com.dallavo.dallavo.view.header.RippleHeader;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends ViewPagerBaseFragment {

    /**
     * This is the argument key under which newInstance stores the type and iniData reads it back.
     */
    private static final String MESSAGE_TYPE = "message_type";

    @Bind(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycleview)
    RecyclerView recycleview;
    private String messageTye;
    private List<MessageResult> listData = new ArrayList<>();
    private MyMessageAdapter mAdapter;
    /**
     * These are the items requested per page; a later page that returns fewer than this ends
     * load-more.
     */
    private int pageSize=10;
    /**
     * This is the page sent to the server; it stays 0 until a refresh sets it to 1, and each
     * load-more raises it by one.
     */
    private int pageIndex;
    public static final String ALL_MESSAGE_TYPE="all";
    public static final String PROMOTIONS_MESSAGE_TYPE="promotions";
    public static final String NOTICE_MESSAGE_TYPE="notice";
    public static final String SERVICE_MESSAGE_TYPE="service";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRefreshAllTime = true;
    }

    public static MyMessageFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_TYPE, type);
        MyMessageFragment fragment = new MyMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {

        // The adapter holds listData itself, so the request callbacks change this list in place
        // and then notify the adapter.
        mAdapter = new MyMessageAdapter(listData);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before requesting, and onFailure steps it back, so a failed
                // page is asked for again: page 3 fails, the index returns to 2, and the next
                // scroll requests 3 again.
                pageIndex++;
                requestData();
            }
        },recycleview );
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This marks the row read and redraws only that row before opening the next
                // screen.
                mAdapter.isRead(position);
                mAdapter.notifyItemChanged(position);
                // Messages with a URL open in WebActivity; the rest open MessageDetailActivity
                // with their detail type and id.
                if (!listData.get(position).getUrl().equals("")) {
                    WebActivity.startDiscountActivity(getActivity(), listData.get(position).getUrl());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("detailtype", listData.get(position).getDetailtype());
                    bundle.putString("detailid", listData.get(position).getDetailid());
                    ActivityUtil.startActivity(getActivity(), MessageDetailActivity.class, bundle);
                }
            }
        });
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleview.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1 and turns load-more off so a scroll cannot
                // fire a page request meanwhile; a successful first page turns it back on.
                pageIndex = 1;
                mAdapter.setEnableLoadMore(false);
                requestData();
            }
        });
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    private String account="0";
    private String psd="";
    private String timespan;
    private String secretKey;
    @Override
    public void iniData() {
        messageTye = getArguments().getString(MESSAGE_TYPE);
        // Guests keep the default account and password; logged-in users send their stored ones.
        if(!LoginState.instance().isGuest()){
            account=UserManager.instance().getAccount();
            psd=UserManager.instance().getPasswd();
        }
        // The timestamp and key are computed once here and reused by every later request from this
        // fragment.
        timespan=System.currentTimeMillis()+"";
        secretKey= SecretKeyUtil.getSecretKey(account,psd,timespan);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotnews;
    }

    @Override
    public void fetchData() {
        // Only an empty list starts an automatic refresh, after 300 ms; a list that is already
        // loaded is kept.
        if (listData == null || listData.size() == 0) {
            mAdapter.setLoadMoreView(new MyLoadingMoreView());
            mAdapter.setEnableLoadMore(true);
            refreshLayout.autoRefresh(300);
        }
        // Read status is reloaded from the database on every call, so rows marked read elsewhere
        // show as read.
        mAdapter.setReadStatusList(GlobalDBManager.getInstance().readMessageReadStatus());
        mAdapter.notifyDataSetChanged();

    }

    public void requestData() {
        // Page size and index are sent as strings, and messageTye selects which message type is
        // returned.
        RxHttpManager.getMyMessage(account,psd,secretKey,timespan,pageSize+"",pageIndex+"",messageTye,new CommonResultObjCallback<MessageListResult>(MessageListResult.class) {
            @Override
            public void onSuccess(MessageListResult data) {
                refreshLayout.finishRefresh();
                // Page 1 replaces the whole list, while later pages are appended to it.
                if (pageIndex == 1) {
                    listData.clear();
                    if (data.getDataList() != null) {
                        listData.addAll(data.getDataList());
                    }
                    mAdapter.setEnableLoadMore(true);
                } else {
                    // a page shorter than pageSize is the last one: shown, then nothing more to load
                    if (data.getDataList() != null) {
                        listData.addAll(data.getDataList());
                    }
                    if (data.getDataList() != null && data.getDataList().size() >= pageSize) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
                // The empty view is set only when no messages have been loaded at all.
                if (listData.size() == 0) {
                    mAdapter.setEmptyView(R.layout.layout_empty);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
                refreshLayout.finishRefresh();
                // A failed later page rolls the index back and lets the user retry; a failed first
                // page ends load-more instead.
                if (pageIndex > 1) {
                    pageIndex--;
                    mAdapter.loadMoreFail();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });




    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header is cast to RippleHeader, so the layout must use that header; its animations
        // are stopped when the view is torn down.
        if (refreshLayout != null) {
            ((RippleHeader) refreshLayout.getRefreshHeader()).cancleAllAnima();
        }

    }
}
