/*
 * Shows the beginner-guide screen as a vertical list of five fixed entries below an inflated
 * header. loadData relies on initViews having already found the RecyclerView. Each entry pairs a
 * drawable with a title, a subtitle and an empty fourth argument, and the adapter is rebuilt on
 * every load.
 */
package com.dallavo.dallavo.module.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.multiItem.BeginnerGuideMultiItem;
import com.dallavo.dallavo.module.main.adapter.BeginnerGuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指南
 */

public class BeginnerGuideActivity extends BaseActivity {
    private List<BeginnerGuideMultiItem> guideMultiItemList = new ArrayList<BeginnerGuideMultiItem>();
    private RecyclerView recyclerView;
    private BeginnerGuideAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beginnerguide;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mTitle.setText("新手指南");
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The list is a field that outlives a single call, so clearing it first stops repeated
        // loads from stacking duplicate entries.
        guideMultiItemList.clear();
        guideMultiItemList.add(new BeginnerGuideMultiItem(R.drawable.bg_beginner_guide_2, "新人必看", "贵金属投资小辞典", ""));
        guideMultiItemList.add(new BeginnerGuideMultiItem(R.drawable.bg_beginner_guide_3, "零基础学炒金", "从入门到精通", ""));
        guideMultiItemList.add(new BeginnerGuideMultiItem(R.drawable.bg_beginner_guide_4, "玩转鑫圣", "APP最快上手教程", ""));
        guideMultiItemList.add(new BeginnerGuideMultiItem(R.drawable.bg_beginner_guide_5, "名师授课", "精品教学视频", ""));
        guideMultiItemList.add(new BeginnerGuideMultiItem(R.drawable.bg_beginner_guide_6, "Q&A热门问答一览", "你想问的这里都有", ""));

        // The adapter gets the same list instance, so later changes to guideMultiItemList are what
        // it shows after a notify.
        mAdapter = new BeginnerGuideAdapter(guideMultiItemList);
        // The header is inflated with a null parent, so the layout parameters on its root in the
        // XML are not applied.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_beginnerguide_header, null);
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getScreenName() {
        return "新手指南";
    }
}
