/*
 * Holds the default share title and body text as public static non-final strings, so any code can
 * read or replace them at runtime.
 */
package com.dallavo.dallavo.share;

/**
 * 分享的默认标题、描述
 */
public class Defaultcontent {
    public static String title = "首充大礼活动，500美元交易本金免费领，明远贵金属十年感恩，豪礼回馈新老客户";
    public static String text = "明远贵金属控股公司（以下简称为“明远贵金属”）由香港政府批准成立，集团资金雄厚。明远贵金属是香港金银业贸易场最高级别AA类行员，行员编号：081。主要经营伦敦金、伦敦银、铂金、钯金合约买卖、人民币公斤条等贵金属业务。自成立以来，明远贵金属一直秉承“客户至上，诚信为本”的经营理念，大力拓展全球贵金属业务，并致力于网络化电子交易平台的建设，专业、专注、规范操作让明远赢得了客户的高度信赖，同时也得到了业界的广泛关注和大力支持。";

}
