/*
 * Holds one beginner guide card for a multi-type list adapter; every item reports the same view
 * type, TYPE_CARD.
 */
package com.dallavo.dallavo.bean.multiItem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One card of the beginner guide: picture, title and subtitle.
 */
public class BeginnerGuideMultiItem implements MultiItemEntity {

    public static final int TYPE_CARD = 0;

    private int imageRes;
    private String title;
    private String subTitle;

    public BeginnerGuideMultiItem(int imageRes, String title, String subTitle, String link) {
        this.imageRes = imageRes;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public int getItemType() {
        // Always TYPE_CARD, so the adapter shows every card with the layout it registers for type
        // 0.
        return TYPE_CARD;
    }
}
