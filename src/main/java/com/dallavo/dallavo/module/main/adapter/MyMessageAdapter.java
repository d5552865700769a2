/*
 * Binds message rows with title, time and content, greying the title and body of messages that
 * have been read. Guests keep read state as a list of detail ids held in the adapter, while
 * logged-in users keep it on each MessageResult. convert copies the guest list onto the item
 * before choosing the colors.
 */
package com.dallavo.dallavo.module.main.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.net.rxnet.result.MessageResult;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MessageResult, BaseViewHolder> {
    private List<String> readStatusList = new ArrayList<>();

    public MyMessageAdapter(@Nullable List<MessageResult> data) {
        super(R.layout.item_message, data);
    }

    /**
     * 未登录的时候设置消息已读列表
     */
    public void setReadStatusList(List<String> ids) {
        readStatusList.clear();
        readStatusList.addAll(ids);
    }

    /**
     * 将该位置的消息标记为已读
     */
    public void isRead(int pos) {
        if (LoginState.instance().isGuest()) {
            if (!readStatusList.contains(mData.get(pos).getDetailid()))
                readStatusList.add(mData.get(pos).getDetailid());
        } else {
            mData.get(pos).setIsread(true);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResult item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_thesenpapier, item.getContent());

        // For guests the item's flag is overwritten from the id list on every bind, so the list is
        // the only source of read state.
        if (LoginState.instance().isGuest())
            item.setIsread(readStatusList.contains(item.getDetailid()));

        //已读显示灰色，未读显示正常颜色
        helper.setTextColor(R.id.tv_title , item.isread() ? mContext.getResources().getColor(R.color.text_gray) : mContext.getResources().getColor(R.color.text_blue))
                .setTextColor(R.id.tv_thesenpapier, item.isread() ? mContext.getResources().getColor(R.color.text_gray) : mContext.getResources().getColor(R.color.text_black));

    }
}
