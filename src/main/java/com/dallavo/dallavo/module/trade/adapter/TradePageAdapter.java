/*
 * Pager adapter over a fixed fragment list, with each page titled from TITLES by its position.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 交易页的分页适配器：持仓、挂单、当日盈亏、更多
 */
public class TradePageAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles, in the order TradeFragment adds its pages.
     */
    private static final String[] TITLES = {"持仓", "挂单", "当日盈亏", "更多"};
    /**
     * Its size is the page count; it must not exceed the four entries in TITLES, or getPageTitle
     * indexes past the array.
     */
    private List<Fragment> mFragments;

    public TradePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for a page whose fragment the FragmentManager does not yet
        // hold.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
