package com.dallavo.dallavo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of MyIndicator pills under a ViewPager, one per page; the current page's pill is the wide
 * one. A count of 0 shows no pills.
 */
public class MyPageIndicatorView extends LinearLayout {

    private int selected;

    public MyPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new MyIndicator(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        select(Math.min(selected, Math.max(count - 1, 0)));
    }

    /** Follows the pager's page changes. */
    public void setPager(ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position) {
                ((MyIndicator) getChildAt(i)).setSelected();
            } else {
                ((MyIndicator) getChildAt(i)).setUnSelected();
            }
        }
    }
}
