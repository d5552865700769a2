/*
 * Feeds the news pager three fragments, a calendar and two news lists, with titles taken from
 * tabs. FragmentStatePagerAdapter builds each page through getItem and may drop pages that are off
 * screen, rebuilding them through getItem when needed.
 */
package com.dallavo.dallavo.module.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The three pages of NewsActivity, in the order its tab events name them: calendar, hot news,
 * commentary.
 */
public class NewsPageAdapter extends FragmentStatePagerAdapter {

    /**
     * The order must match the getItem switch; the titles at positions 1 and 2 reuse
     * NewsListFragment's category constants.
     */
    private final String[] tabs = new String[]{"财经日历", NewsListFragment.HOT_NEWS_CATEGORY, NewsListFragment.COMMENT_CATEGORY};

    public NewsPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CalendarFragment.newInstance();
            case 1:
                return NewsListFragment.newHotNewInstance();
            // Covers position 2, since getCount limits positions to three.
            default:
                return NewsListFragment.newCommentInstance();
        }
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
