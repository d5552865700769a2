/*
 * Shows the comment list that the host activity supplies in a vertical recycler view, and opens a
 * comment's detail web page when its row is tapped. onAttach picks up the host as an optional
 * scroll-status listener and as the data source. initView copies the host's list into listData,
 * which backs the adapter, so click positions index straight into it. The scroll callback is
 * handed down to SlideFrameRecyclerView.
 */
package com.dallavo.dallavo.module.teacher;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.module.home.adapter.HomeViewHolder;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.rxnet.result.TeacherCommentResult;
import com.dallavo.dallavo.view.SlideFrameRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * teacher detail information->comment
 */

public class TeacherCommentFragment extends BaseFragment {
    @Bind(R.id.recycleview)
    SlideFrameRecyclerView recyclerView;
    /**
     * Also the adapter's backing list, so its positions line up with the adapter's rows.
     */
    List<TeacherCommentResult> listData = new ArrayList<>();
    CommentAdapter adapter;
    private OnScrollStatusCallback scrollStatusCallback;
    private TeacherInfoDataInterface infoDataInterface;

    /**
     * The argument bundle stays empty; the comment data comes from the host activity, not from
     * arguments.
     */
    public static TeacherCommentFragment newInstance() {
        Bundle args = new Bundle();
        TeacherCommentFragment fragment = new TeacherCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "观点评论";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnScrollStatusCallback) {
            scrollStatusCallback = (OnScrollStatusCallback) activity;
        }
        if (activity instanceof TeacherInfoDataInterface) {
            infoDataInterface = (TeacherInfoDataInterface) activity;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        // Clearing first keeps a repeated initView from appending the host's comments a second
        // time.
        listData.clear();
        // infoDataInterface is used without a null check, so the host must implement
        // TeacherInfoDataInterface; a null list just leaves the view empty.
        if (infoDataInterface.getCommentListData() != null) {
            listData.addAll(infoDataInterface.getCommentListData());
        }
        adapter = new CommentAdapter(listData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A 2-pixel bottom offset under every row leaves a thin gap that acts as a
                // divider.
                outRect.set(0,0,0,2);
            }
        });
        // The callback may be null when the host does not implement OnScrollStatusCallback.
        recyclerView.setScrollStatusCallback(scrollStatusCallback);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For example, ID 15 and classid 3 produce the base URL followed by
                // "/news/news_details_app.html?type=comment&ID=15&classid=3".
                String url = Api.BaseDefaultApi.MOBILE_WAP_API + String.format("/news/news_details_app.html?type=comment&ID=%s&classid=%s",
                        listData.get(position).getId(),
                        listData.get(position).getClassid());
                // The comment's title becomes the web page title; the last argument is a fixed
                // "home-teacher" label.
                MyWebViewActivity.startWebActivity(mFragmentActivity, listData.get(position).getTitle(), url, "首页-老师");
            }
        });
        // The list was filled before the adapter was attached, so this refresh just confirms the
        // displayed rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills each row of item_teacher_comment with one TeacherCommentResult.
     */
    public class CommentAdapter extends BaseQuickAdapter<TeacherCommentResult, HomeViewHolder> {

        public CommentAdapter(@Nullable List<TeacherCommentResult> data) {
            super(R.layout.item_teacher_comment, data);
        }

        @Override
        protected void convert(HomeViewHolder helper, TeacherCommentResult item) {
            // Title, summary text and publish time go into the row's three text views, chained
            // through the holder's setText.
            helper.setText(R.id.tv_comment_title, item.getTitle())
                    .setText(R.id.tv_comment_content, item.getSmalltext())
                    .setText(R.id.tv_comment_time, item.getNewstime());
            // Loads the title picture, passing img_defalut_3 as the fallback drawable.
            helper.loadImage(R.id.img_comment, item.getTitlepic(), mContext, R.drawable.img_defalut_3);
        }
    }
}
