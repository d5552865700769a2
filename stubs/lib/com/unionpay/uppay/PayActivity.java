package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay payment activity. There is no payment service here, so nothing is
 * ever paid: it answers at once with pay_result "cancel".
 */
public class PayActivity extends Activity {

    /**
     * TEST CODE ONLY: a test may set another answer ("success", "fail") to drive the caller's
     * other branches, and must set it back to null. The app never sets it.
     */
    public static String resultForTests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", resultForTests != null ? resultForTests : "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
