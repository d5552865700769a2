/*
 * Pager adapter for the home banners. Each page creates a new image view, loads the banner's image
 * into it with Glide, and on a tap records an analytics event and opens the banner's link in the
 * in-app web screen. The page view itself is the page key.
 */
package com.dallavo.dallavo.module.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.net.rxnet.result.BannerResult;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.StringUtil;

import java.util.ArrayList;

/**
 * 首页顶部banner的adapter, 点击图片打开对应链接
 */
public class BannerAdapter extends PagerAdapter {
    private ArrayList<BannerResult> bannerList;
    private Context mContext;

    public BannerAdapter(ArrayList<BannerResult> bannerList, Context context) {
        this.bannerList = bannerList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows no pages instead of failing.
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerResult banner = bannerList.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same default drawable is shown while loading and if loading fails; FIT_XY stretches
        // the image to the page.
        Glide.with(mContext).load(banner.getUrl()).placeholder(R.drawable.img_defalut_long).error(R.drawable.img_defalut_long).crossFade().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent on every tap, even when the banner has no link.
                EventCountUtil.sendEvent("首页", EventCountUtil.HOME_BANNER, "首页");
                // An empty link makes the tap only record the event.
                if (!StringUtil.isEmpty(banner.getLink())) {
                    MyWebViewActivity.startWebActivity(mContext, EventCountUtil.HOME_BANNER, banner.getLink(), "首页-" + EventCountUtil.HOME_BANNER);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据刷新后重建所有页面
        return POSITION_NONE;
    }
}
