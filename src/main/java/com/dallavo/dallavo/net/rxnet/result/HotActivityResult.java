package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 热门活动
 */
public class HotActivityResult implements Serializable {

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
