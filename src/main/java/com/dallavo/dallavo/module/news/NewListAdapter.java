/*
 * Binds news items into item_hotnews rows and shows rows already read in grey text. The category
 * string decides which stored set of read IDs GlobalDBManager loads at construction and which set
 * setReadSet writes to; any other category keeps its read IDs in memory only.
 */
package com.dallavo.dallavo.module.news;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.GlobalDBManager;
import com.dallavo.dallavo.module.home.adapter.HomeViewHolder;
import com.dallavo.dallavo.net.rxnet.result.NewsResult;
import com.dallavo.dallavo.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class NewListAdapter extends BaseQuickAdapter<NewsResult, HomeViewHolder> {

    private final String category;
    List<String> readStatusList = new ArrayList<>();

    public NewListAdapter(@Nullable List<NewsResult> data , String category) {
        super(R.layout.item_hotnews, data);
        this.category = category;
        readStatusList.clear();
        // category must not be null, because equals is called on it here and again in setReadSet.
        if(this.category.equals("热点新闻")){
            readStatusList.addAll(GlobalDBManager.getInstance().readHotNewsReadStatus());
        }else if(this.category.equals("专业评论")){
            readStatusList.addAll(GlobalDBManager.getInstance().readCommentReadStatus());
        }
    }

    public void setReadSet(String id){
        // An ID already in the list is ignored, so each ID is written to the database at most once
        // per adapter.
        if (!readStatusList.contains(id)) {
            readStatusList.add(id);
            if(category.equals("热点新闻")){
                GlobalDBManager.getInstance().writeHotNewsReadStatus(id);
            }else if(category.equals("专业评论")){
                GlobalDBManager.getInstance().writeCommentReadStatus(id);
            }
        }
    }

    @Override
    protected void convert(HomeViewHolder helper, NewsResult item) {
        helper.loadImage(R.id.iv_img, item.getTitlePic(), mContext, R.drawable.img_defalut_3)
                .setText(R.id.tv_news, item.getTitle())
                .setText(R.id.tv_time, DateUtil.getHotItemTime(item.getNewsTime()));

        // Read state comes from the in-memory list. setReadSet does not notify the adapter, so a
        // row changes colour only the next time it is bound.
        helper.setTextColor(R.id.tv_news,readStatusList.contains(item.getID())? mContext.getResources().getColor(R.color.text_gray): mContext.getResources().getColor(R.color.text_black));
    }
}
