/*
 * Ranks QuotationResult items by name through a fixed chain of checks. Each check returns as soon
 * as it matches, so earlier checks take precedence over later ones.
 */
package com.dallavo.dallavo.utils.comparator;

import com.dallavo.dallavo.module.home.adapter.mulititem.QuotationResult;

import java.util.Comparator;

/**
 * Sorts GOLD first, XTIUSD last, and DollarIndex just before XTIUSD, so SILVER comes before
 * DollarIndex. Any other pair compares as equal, so the sort keeps their order.
 */
public class HomeQuotationComparator implements Comparator {
    public static final String QUOTATION_FIRST = "GOLD";
    public static final String QUOTATION_SECOND = "SILVER";
    public static final String QUOTATION_THIRD = "DollarIndex";
    public static final String QUOTATION_FOURTH = "XTIUSD";
    @Override
    public int compare(Object o1, Object o2) {
        int flag = -1;
        // The casts assume every element being sorted is a QuotationResult.
        QuotationResult oneQuotation = (QuotationResult) o1;
        QuotationResult otherQuotation = (QuotationResult) o2;

        // GOLD is tested before XTIUSD, so GOLD against XTIUSD returns -1 and GOLD stays ahead.
        if (oneQuotation.getName().equals(QUOTATION_FIRST)) {
            return flag;
        }

        if (otherQuotation.getName().equals(QUOTATION_FIRST)) {
            flag = 1;
            return flag;
        }

        // Reached only when neither name is GOLD.
        if (oneQuotation.getName().equals(QUOTATION_FOURTH)) {
            return 1;
        }

        if (otherQuotation.getName().equals(QUOTATION_FOURTH)) {
            return flag;
        }

        // Reached only when neither name is GOLD or XTIUSD. For o1 SILVER and o2 DollarIndex this
        // returns -1, which puts SILVER first, while two DollarIndex entries fall through to 0.
        if (otherQuotation.getName().equals(QUOTATION_THIRD) && !oneQuotation.getName().equals(QUOTATION_THIRD)) {
            return flag;
        }

        if (oneQuotation.getName().equals(QUOTATION_THIRD) && !otherQuotation.getName().equals(QUOTATION_THIRD)) {
            return 1;
        }


        return 0;
    }
}
