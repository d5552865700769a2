package com.dallavo.dallavo.bean.http;

public class MyMsgDetailEntity {


    /**
     * Message : {"detailid":58723,"title":"恭喜你，成功发展1个用户！","detailtype":null,"url":null,"content":"<p \tstyle=\"padding-bottom:5px; line-height:24px; font-size:12px; color:#666\">	<span \t\tstyle=\"font-size:14px\">尊敬的用户，您推荐的用户通过您的链接成功注册，恭喜您，您获得了实时分佣 10.00 USD！</span>&nbsp;<a \t\thref=\"youclose://\" \t\t\tstyle=\"font-size:14px; color:#f38a46; margin-right:5px\">处理分佣</a>&nbsp;</p><p \tstyle=\"margin:0px 10px 10px; padding:0px; position:static; float:none\">	&nbsp;</p><p \tstyle=\"margin:0px 10px 10px; padding:0px; position:static; float:none\">	&nbsp;</p>","time":"2016/6/23 12:03:36"}
     * IsSuccess : true
     * Page : null
     */

    public MessageBean Message;
    public boolean IsSuccess;
    public Object Page;

    public static class MessageBean {
        /**
         * detailid : 58723
         * title : 恭喜你，成功发展1个用户！
         * detailtype : null
         * url : null
         * content : <p 	style="padding-bottom:5px; line-height:24px; font-size:12px; color:#666">	<span 		style="font-size:14px">尊敬的用户，您推荐的用户通过您的链接成功注册，恭喜您，您获得了实时分佣 10.00 USD！</span>&nbsp;<a 		href="youclose://" 			style="font-size:14px; color:#f38a46; margin-right:5px">处理分佣</a>&nbsp;</p><p 	style="margin:0px 10px 10px; padding:0px; position:static; float:none">	&nbsp;</p><p 	style="margin:0px 10px 10px; padding:0px; position:static; float:none">	&nbsp;</p>
         * time : 2016/6/23 12:03:36
         */

        public int detailid;
        public String title;
        public Object detailtype;
        public Object url;
        public String content;
        public String time;
    }
}
