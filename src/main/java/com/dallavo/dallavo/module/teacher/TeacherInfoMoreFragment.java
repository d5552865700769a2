/*
 * Two-tab pager shown under the teacher header. A TabLayout is linked to a ViewPager whose
 * FragmentStatePagerAdapter creates the comment fragment for tab 0 and the video fragment for tab
 * 1. Tab titles come from the same tabs array that sets the page count. When the host activity
 * implements TeacherInfoDataInterface, it supplies the teacher name used in the analytics event
 * sent on each page selection.
 */
package com.dallavo.dallavo.module.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.utils.EventCountUtil;

public class TeacherInfoMoreFragment extends BaseFragment {

    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    PageAdpater pageAdapter;
    /**
     * The order defines the pages: index i titles page i and must match the switch in
     * getFragmentAtIndex.
     */
    private final String[] tabs = new String[]{"评论观点", "视频解盘"};
    private TeacherInfoDataInterface infoDataInterface;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_teacher_more;
    }

    public static TeacherInfoMoreFragment newInstance() {
        Bundle args = new Bundle();
        TeacherInfoMoreFragment fragment = new TeacherInfoMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves infoDataInterface null, and page selections then send no event.
        if (activity instanceof TeacherInfoDataInterface) {
            infoDataInterface = (TeacherInfoDataInterface) activity;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses the child fragment manager because the pages live inside this fragment.
        pageAdapter = new PageAdpater(getChildFragmentManager());
        viewpager.setAdapter(pageAdapter);
        tablayout.setupWithViewPager(viewpager);
        pageAdapter.notifyDataSetChanged();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (infoDataInterface != null) {
                    // The event label inserts the teacher's real name into a fixed prefix, with
                    // the selected tab's title as the second argument.
                    EventCountUtil.sendEvent("首页-"+ infoDataInterface.getTeacherInfoData().getRealname()+"老师",
                            tabs[position], "老师");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    public class PageAdpater extends FragmentStatePagerAdapter {

        public PageAdpater(FragmentManager fm) {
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

    /**
     * Each call makes a new fragment. An index other than 0 or 1 would return null, but getCount,
     * which is tabs.length (2), never asks for one.
     */
    private BaseFragment getFragmentAtIndex(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                fragment = TeacherCommentFragment.newInstance();
                break;
            case 1:
                fragment = TeacherVideoFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
