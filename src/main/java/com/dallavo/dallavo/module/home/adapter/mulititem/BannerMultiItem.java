/*
 * Home list entry holding a list of BannerResult objects; getItemType returns 0 so the multi-item
 * adapter can tell this entry apart from the other home sections, which return 1 to 6.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallavo.dallavo.net.rxnet.result.BannerResult;

import java.util.ArrayList;

/**
 * 广告
 */
public class BannerMultiItem implements MultiItemEntity {

    public static final int BANNER_AREA = 0;

    private ArrayList<BannerResult> bannerList;

    public ArrayList<BannerResult> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerResult> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public int getItemType() {
        return BANNER_AREA;
    }
}
