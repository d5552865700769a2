/*
 * Home list entry wrapping a list of QuotationResult objects with item type 1; unlike the other
 * home entries it also implements Serializable, so it can be written out when its list contents
 * are serializable too.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 指数
 */
public class QuotationMultiItem implements MultiItemEntity, Serializable{
    public static final int QUOTATION_AREA = 1;
    private List<QuotationResult> quotationResultList;

    public List<QuotationResult> getQuotationResultList() {
        return quotationResultList;
    }

    public void setQuotationResultList(List<QuotationResult> quotationResultList) {
        this.quotationResultList = quotationResultList;
    }

    @Override
    public int getItemType() {
        return QUOTATION_AREA;
    }
}
