/*
 * Home list entry that carries one AnalysisResult and reports item type 2, which the multi-item
 * adapter library reads through getItemType to pick this entry's layout.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallavo.dallavo.net.rxnet.result.AnalysisResult;

/**
 * 机构净值
 */
public class AnalysisMultiItem implements MultiItemEntity{

    public static final int ANALYSIS_AREA = 2;

    private AnalysisResult analysis;

    public AnalysisResult getAnalysis() {
        return analysis;
    }

    public void setAnalysis(AnalysisResult analysis) {
        this.analysis = analysis;
    }

    @Override
    public int getItemType() {
        return ANALYSIS_AREA;
    }
}
