package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 首页轮播图
 */
public class BannerResult implements Serializable {

    /**
     * url is the picture, link the page it opens.
     */
    private String url;
    private String link;

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }
}
