/*
 * Turns a price string into text whose digits after the first dot are drawn 1.3 times larger; null
 * gives an empty string.
 */
package com.dallavo.dallavo.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Prices with their decimals drawn larger.
 */
public class SpanUtil {

    public static CharSequence getPriceSpan(String price) {
        if (price == null) {
            return "";
        }
        SpannableString span = new SpannableString(price);
        int dot = price.indexOf('.');
        // "12.34" gets a span over "34", while "12." and "12" have no decimals and stay plain.
        if (dot >= 0 && dot < price.length() - 1) {
            span.setSpan(new RelativeSizeSpan(1.3f), dot + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
