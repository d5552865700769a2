/*
 * Binds beginner-guide cards through the quick multi-item adapter, filling item_beginnerguide with
 * each item's image resource, title and subtitle.
 */
package com.dallavo.dallavo.module.main.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.multiItem.BeginnerGuideMultiItem;

import java.util.List;

/**
 * The cards of the beginner guide.
 */
public class BeginnerGuideAdapter extends BaseMultiItemQuickAdapter<BeginnerGuideMultiItem, BaseViewHolder> {

    public BeginnerGuideAdapter(List<BeginnerGuideMultiItem> data) {
        super(data);
        // Only TYPE_CARD is registered, so an item reporting any other type has no layout here.
        addItemType(BeginnerGuideMultiItem.TYPE_CARD, R.layout.item_beginnerguide);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeginnerGuideMultiItem item) {
        helper.setImageResource(R.id.iv_guide_bg, item.getImageRes())
                .setText(R.id.tv_guide_title, item.getTitle())
                .setText(R.id.tv_guide_subtitle, item.getSubTitle());
    }
}
