/*
 * Home list entry wrapping a list of WelfareResult objects; getItemType returns 4, the value the
 * multi-item adapter uses to choose this section's layout.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallavo.dallavo.net.rxnet.result.WelfareResult;

import java.util.ArrayList;

/**
 * 福利专区
 */
public class WelfareMultiItem implements MultiItemEntity {

    public static final int WELFARE_AREA = 4;


    private ArrayList<WelfareResult> welfareList;

    public ArrayList<WelfareResult> getWelfareList() {
        return welfareList;
    }

    public void setWelfareList(ArrayList<WelfareResult> welfareList) {
        this.welfareList = welfareList;
    }

    @Override
    public int getItemType() {
        return WELFARE_AREA;
    }
}
