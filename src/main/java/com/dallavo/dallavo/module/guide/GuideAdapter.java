/*
 * ViewPager adapter over a list of image views that the caller supplies. Each view acts as its own
 * page key: instantiateItem adds it to the pager and returns it, isViewFromObject compares
 * identity, and destroyItem removes it again.
 */
package com.dallavo.dallavo.module.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The guide's pages, one image each.
 */
public class GuideAdapter extends PagerAdapter {

    private List<ImageView> mViews;

    public GuideAdapter(List<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // The list must not be null, and its size fixes the number of pages.
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused for its position, so it must be removed (destroyItem)
        // before it is added again.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
