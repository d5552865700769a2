/*
 * Shows a four-tab message center where each tab is a MyMessageFragment filtered by one category
 * key. When opened from a JPush notification, initArgument parses the push extras into swichEntity
 * and immediately launches either a web page or MessageDetailActivity. initViews then uses the
 * same swichEntity to pick the starting tab, so it relies on initArgument having run first. Page
 * changes are reported to EventCountUtil using the tab titles.
 */
package com.dallavo.dallavo.module.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.dallavo.dallavo.MyReceiver;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.http.SwichEntity;
import com.dallavo.dallavo.module.news.WebActivity;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;

public class MessageActivity extends BaseActivity {


    /**
     * Tab titles; their order must match the category keys in getFragmentAtIndex and the positions
     * in initCurrentPage, and the array length sets the page count.
     */
    private final String[] tabs = new String[]{"全部", "重要公告", "最新优惠", "资金服务"};

    private MessagePagerAdapter mAdapter;

    @Bind(R.id.tl_sliding_tabs)
    TabLayout tablayout;

    @Bind(R.id.vp_viewpager)
    ViewPager viewpager;

    private SwichEntity swichEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meassage;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("消息中心");
    }

    @Override
    protected void initArgument() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            Log.e("jpush",String.valueOf(content));
            Log.e("jpush",String.valueOf(title));
            Log.e("jpush", String.valueOf(bundle.getString(JPushInterface.EXTRA_EXTRA)));
            // Gson returns null for a null or empty extra, which leaves swichEntity null and skips
            // both the redirect and the tab selection.
            swichEntity = JsonUtil.gson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), SwichEntity.class);

            // A non-empty url wins and opens a web page. Otherwise the push type and detail id are
            // passed under the "detailtype" and "detailid" keys that
            // MessageDetailActivity.initArgument reads.
            if (swichEntity != null && swichEntity.url != null && !swichEntity.url.equals("")) {
                WebActivity.startDiscountActivity(this, swichEntity.url);
            } else if (swichEntity != null) {
                Bundle data = new Bundle();
                data.putString("detailtype", swichEntity.pushtype);
                data.putString("detailid", swichEntity.detailId);
                ActivityUtil.startActivity(this, MessageDetailActivity.class, data);
            }

        }
    }

    @Override
    protected void initViews() {
        EventCountUtil.sendScreenEvent("全部", "全部");
        MyReceiver.hasPush=false;
        mAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // A limit of 4 covers every other page of this 4-tab pager, so no fragment is torn down
        // and rebuilt while swiping.
        viewpager.setOffscreenPageLimit(4);
        tablayout.setupWithViewPager(viewpager);

        // The null check on pushtype is needed because switching on a null String in
        // initCurrentPage would throw.
        if (swichEntity != null && swichEntity.pushtype != null) {
            initCurrentPage();
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // i is the selected pager position, always within tabs because getCount returns
                // tabs.length.
                EventCountUtil.sendScreenEvent(tabs[i], tabs[i]);
                EventCountUtil.sendEvent("我的-消息中心", tabs[i], tabs[i]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public String getScreenName() {
        return "消息中心";
    }

    private void initCurrentPage() {
        int position = 0;
        // An unknown pushtype matches no case and leaves position 0, the "all" tab. For example,
        // "notice" maps to 1, the second title.
        switch (swichEntity.pushtype) {
            case "all":
                position = 0;
                break;
            case "notice":
                position = 1;
                break;
            case "promotions":
                position = 2;
                break;
            case "service":
                position = 3;
                break;
        }
        // Passing false jumps to the page without the scroll animation.
        viewpager.setCurrentItem(position, false);
    }

    /**
     * Maps pager positions 0 to 3 to the same category keys used in initCurrentPage; any other
     * index returns null.
     */
    private Fragment getFragmentAtIndex(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = MyMessageFragment.newInstance("all");
                break;
            case 1:
                fragment = MyMessageFragment.newInstance("notice");
                break;
            case 2:
                fragment = MyMessageFragment.newInstance("promotions");
                break;
            case 3:
                fragment = MyMessageFragment.newInstance("service");
                break;
        }
        return fragment;
    }

    /**
     * Builds each page through getFragmentAtIndex. As a FragmentStatePagerAdapter it may destroy
     * and later recreate fragments, although the offscreen limit keeps all four alive here.
     */
    public class MessagePagerAdapter extends FragmentStatePagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return getFragmentAtIndex(position);
        }

        @Override
        public int getCount() {
            return tabs.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
