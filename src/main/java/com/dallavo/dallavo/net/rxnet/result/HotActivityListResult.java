/*
 * Serializable wrapper around a single HotActivity list of HotActivityResult items; the list is
 * null until set.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 活动列表返回实体
 */
public class HotActivityListResult implements Serializable {

    private ArrayList<HotActivityResult> HotActivity;

    public ArrayList<HotActivityResult> getHotActivity() {
        return HotActivity;
    }

    public void setHotActivity(ArrayList<HotActivityResult> hotActivity) {
        HotActivity = hotActivity;
    }
}
