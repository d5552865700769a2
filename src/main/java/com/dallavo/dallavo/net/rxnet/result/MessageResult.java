package com.dallavo.dallavo.net.rxnet.result;

import com.dallavo.dallavo.bean.http.MyMsgEntity;

import java.io.Serializable;

/***
 * 消息列表的一条, with the fields of MyMsgEntity's DataListBean (the same reply).
 */
public class MessageResult extends MyMsgEntity.MessageBean.DataListBean implements Serializable {

    /**
     * The id as text, as the detail screen takes it.
     */
    public String getDetailid() {
        return String.valueOf(detailid);
    }

    public String getDetailtype() {
        return detailtype;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean isread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
