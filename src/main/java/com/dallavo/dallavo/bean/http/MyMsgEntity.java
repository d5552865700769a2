/*
 * Mirrors a paged message-list response: the envelope has IsSuccess and an outer Page, while
 * Message holds its own PageBean and the DataList of message entries. In the sample, the paging
 * data sits inside Message and the outer Page is null, so the nested PageBean is the one that
 * carries the counts.
 */
package com.dallavo.dallavo.bean.http;

import java.util.List;

public class MyMsgEntity {

    /**
     * Message : {"DataList":[{"detailid":58723,"isread":false,"title":"恭喜你，成功发展1个用户！","detailtype":"","url":"","content":"尊敬的用户，您推荐的用户通过您的链接成功注册，恭喜您，您获得了实时分佣 10.00 USD！","time":"2016/6/23 12:03:36"},{"detailid":58724,"isread":false,"title":"恭喜你，成功发展1个用户！","detailtype":"","url":"","content":"尊敬的用户，您推荐的用户通过您的链接成功注册，恭喜您，您获得了实时分佣 10.00 USD！","time":"2016/6/23 12:05:08"}],"Page":{"PageIndex":1,"PageSize":20,"TotalPage":1,"TotalCount":2}}
     * IsSuccess : true
     * Page : null
     */

    public MessageBean Message;
    public boolean IsSuccess;
    public Object Page;

    public static class MessageBean {
        /**
         * DataList : [{"detailid":58723,"isread":false,"title":"恭喜你，成功发展1个用户！","detailtype":"","url":"","content":"尊敬的用户，您推荐的用户通过您的链接成功注册，恭喜您，您获得了实时分佣 10.00 USD！","time":"2016/6/23 12:03:36"},{"detailid":58724,"isread":false,"title":"恭喜你，成功发展1个用户！","detailtype":"","url":"","content":"尊敬的用户，您推荐的用户通过您的链接成功注册，恭喜您，您获得了实时分佣 10.00 USD！","time":"2016/6/23 12:05:08"}]
         * Page : {"PageIndex":1,"PageSize":20,"TotalPage":1,"TotalCount":2}
         */

        public PageBean Page;
        public List<DataListBean> DataList;

        /**
         * Paging counters. In the sample, PageIndex 1 with PageSize 20 and TotalCount 2 gives
         * TotalPage 1, so a caller can stop requesting more pages once PageIndex reaches
         * TotalPage.
         */
        public static class PageBean {
            /**
             * PageIndex : 1
             * PageSize : 20
             * TotalPage : 1
             * TotalCount : 2
             */

            public int PageIndex;
            public int PageSize;
            public int TotalPage;
            public int TotalCount;
        }

        /**
         * One message summary: isread marks whether it has been read, and content is plain text in
         * the sample, whereas MyMsgDetailEntity carries the HTML body.
         */
        public static class DataListBean {
            /**
             * detailid : 58723
             * isread : false
             * title : 恭喜你，成功发展1个用户！
             * detailtype :
             * url :
             * content : 尊敬的用户，您推荐的用户通过您的链接成功注册，恭喜您，您获得了实时分佣 10.00 USD！
             * time : 2016/6/23 12:03:36
             */

            public int detailid;
            public boolean isread;
            public String title;
            /**
             * Here detailtype and url are Strings, which are empty in the sample;
             * MyMsgDetailEntity types the same keys as Object.
             */
            public String detailtype;
            public String url;
            public String content;
            public String time;
        }
    }
}
