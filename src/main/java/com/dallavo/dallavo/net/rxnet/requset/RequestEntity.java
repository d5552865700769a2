package com.dallavo.dallavo.net.rxnet.requset;

import java.util.HashMap;
import java.util.Map;

/**
 * One request for OkHttpHelper: the full address and its form (or query) parameters.
 */
public class RequestEntity {
    private String url;
    private HashMap<String, String> requestMap;

    public RequestEntity(String url, HashMap<String, String> requestMap) {
        this.url = url;
        this.requestMap = requestMap;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getRequestMap() {
        return requestMap;
    }
}
