/*
 * Serializable wrapper for the message reply, holding its items in DataList, which is null until
 * set.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 消息实体
 */
public class MessageListResult implements Serializable{
    private ArrayList<MessageResult> DataList;

    public ArrayList<MessageResult> getDataList() {
        return DataList;
    }

    public void setDataList(ArrayList<MessageResult> dataList) {
        DataList = dataList;
    }
}
