/*
 * Mirrors a JSON response that carries a list of news items. The envelope holds IsSuccess, an
 * untyped Page and a Message object, and Message wraps the source list of SourceBean entries. The
 * field names match the JSON keys exactly, capitalisation included, so a parser that binds by
 * field name depends on them; renaming a field would break that binding.
 */
package com.dallavo.dallavo.bean;

import java.util.List;

public class CommentBean {

    /**
     * Message : {"source":[{"NewsTime":"2016-08-08 15:43:41","TitlePic":"","WeekReview":false,"Title":"比特币兑美元涨近3%","NewsContext":"","ClassID":0,"ID":0},{"NewsTime":"2016-08-08 15:40:47","TitlePic":"","WeekReview":false,"Title":"美国7月NFIB小企业乐观指数些微变动","NewsContext":"","ClassID":0,"ID":1},{"NewsTime":"2016-08-08 15:37:17","TitlePic":"","WeekReview":false,"Title":"低油价开始影响印度国内经济活力","NewsContext":"","ClassID":0,"ID":2},{"NewsTime":"2016-08-06 23:00:54","TitlePic":"","WeekReview":false,"Title":"比特币兑美元重返578关口","NewsContext":"","ClassID":0,"ID":3},{"NewsTime":"2016-08-06 12:05:52","TitlePic":"","WeekReview":false,"Title":"ETH/BTC盘中走高至日线EMA均线上方","NewsContext":"","ClassID":0,"ID":4},{"NewsTime":"2016-08-05 18:42:52","TitlePic":"","WeekReview":false,"Title":"首届中国（深圳）国际金融博览会在深圳会展中心召开","NewsContext":"","ClassID":0,"ID":5},{"NewsTime":"2016-08-05 17:36:06","TitlePic":"","WeekReview":false,"Title":"ECB凯兰将于下周推出小微企业信贷支持计划","NewsContext":"","ClassID":0,"ID":6},{"NewsTime":"2016-08-05 17:33:44","TitlePic":"","WeekReview":false,"Title":"欧央行将修改回购计划 可能将限制未来债券购买价格","NewsContext":"","ClassID":0,"ID":7},{"NewsTime":"2016-08-04 17:35:10","TitlePic":"","WeekReview":false,"Title":"反弹之后看5497的支撑","NewsContext":"","ClassID":0,"ID":8},{"NewsTime":"2016-08-04 11:02:00","TitlePic":"","WeekReview":false,"Title":"亚洲版：Yuan堆积涨幅背后的驱动力与资金流动","NewsContext":"","ClassID":0,"ID":9}]}
     * IsSuccess : true
     */

    public MessageBean Message;
    public boolean IsSuccess;
    /**
     * Typed Object, so whatever value the response has here is kept untyped.
     */
    public Object Page;

    /**
     * One news entry; NewsTime stays a string in the "yyyy-MM-dd HH:mm:ss" form shown in the
     * sample and is not parsed here.
     */
    public static class SourceBean {
        public String NewsTime;
        public String TitlePic;
        public boolean WeekReview;
        public String Title;
        public String NewsContext;
        public int ClassID;
        public int ID;
    }

    /**
     * This extra level exists because the JSON nests the list under Message.source rather than
     * putting it in Message directly.
     */
    public static class MessageBean {
        /**
         * NewsTime : 2016-08-08 15:43:41
         * TitlePic :
         * WeekReview : false
         * Title : 比特币兑美元涨近3%
         * NewsContext :
         * ClassID : 0
         * ID : 0
         */

        public List<SourceBean> source;
    }
}
