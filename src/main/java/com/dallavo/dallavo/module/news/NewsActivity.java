/*
 * Hosts the news pages in a ViewPager driven by NewsPageAdapter, with a TabLayout linked to it.
 * Opening the screen logs the event for the first tab, and each later tab selection logs an event
 * chosen by tab position. setIndicator then gives every tab view an equal width and fixed side
 * margins. Glide's memory cache is cleared when the activity is destroyed.
 */
package com.dallavo.dallavo.module.news;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.SysUtil;

import java.lang.reflect.Field;

public class NewsActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NewsPageAdapter adapter;

    @Override
    protected void initArgument() {
        super.initArgument();
        // mCategory is the event category passed to each EventCountUtil.sendEvent call on this
        // screen.
        mCategory="首页-财经资讯";
    }

    @Override
    protected void initViews() {
        EventCountUtil.sendEvent(mCategory, "财经日历","财经资讯");
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_news);
        mViewPager=(ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps pages up to two positions away from the current one alive. With pages
        // at positions 0 to 2, none is rebuilt when swiping between them.
        mViewPager.setOffscreenPageLimit(2);


        adapter = new NewsPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Must run after setupWithViewPager, which creates the tab views that setIndicator
        // resizes.
        setIndicator(mTabLayout, 18, 18);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0, 1 and 2 send an event; any other position is ignored.
                if (tab.getPosition()==0){
                    EventCountUtil.sendEvent(mCategory, "财经日历","财经资讯");
                }else if (tab.getPosition()==1){
                    EventCountUtil.sendEvent(mCategory, "热点新闻","财经资讯");
                }else if (tab.getPosition()==2){
                    EventCountUtil.sendEvent(mCategory, "专业评论","财经资讯");
                }
                }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public String getScreenName() {
        return "财经资讯";
    }

    public static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Uses reflection on the private "slidingTabIndicator" field (support 28). getDeclaredField
        // only looks at the runtime class itself, so a subclass or a renamed field throws. That
        // error is caught, and the tabs keep their default look.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);

            // Each tab view gets zero width with weight 1, so the tabs split the strip's width
            // equally. The margins, converted from dp to pixels, then shrink each view, and
            // padding is cleared so the margins alone set the inset. With the 18 and 18 dp passed
            // from initViews, each tab gives up 36 dp of its share.
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = SysUtil.dpTopx(leftDip);
                params.rightMargin = SysUtil.dpTopx(rightDip);
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mTitle.setText("财经资讯");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.get returns the app-wide instance, so this clears images held in memory for the
        // whole app, not just this screen.
        Glide.get(this).clearMemory();
    }
}
