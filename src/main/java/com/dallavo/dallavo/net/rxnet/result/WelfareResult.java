package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 首页最新福利
 */
public class WelfareResult implements Serializable {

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
