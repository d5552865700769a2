/*
 * An EditText for decimal numbers. Its input filter builds the text as it would read after each
 * edit and rejects the edit when that text would have more than mDecimalNumber digits after the
 * dot, or any dot at all when that count is 0.
 */
package com.dallavo.dallavo.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Number input that takes at most mDecimalNumber digits after the decimal point (0: whole
 * numbers only).
 */
public class DecimalEditText extends EditText {
    private int mDecimalNumber = 2;

    public DecimalEditText(Context context) {
        super(context);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // For example, dest "3.14" with "1" typed at the end gives "3.141", which has 3
                // decimals against a limit of 2, so returning "" drops the typed text.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot < 0) {
                    // Returning null keeps the edit unchanged.
                    return null;
                }
                if (mDecimalNumber == 0 || result.length() - dot - 1 > mDecimalNumber) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Takes effect on the next edit; text already present is not trimmed.
     */
    public void setmDecimalNumber(int decimalNumber) {
        mDecimalNumber = decimalNumber;
    }
}
