/*
 * Shows one blocking progress dialog at a time from a static field. Each show dismisses any
 * earlier dialog before building a new one, and dismiss clears the field, so the calls can repeat
 * in any order.
 */
package com.dallavo.dallavo.net.rxnet.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度条 Util
 */

public class RxProgressDialogUtil {

    private static ProgressDialog progressDialog;

    public static void show(Context context, String content) {
        dismiss();
        setUpDialog(context, content);
        // Any exception from show is swallowed, and the dialog stays in the field so a later
        // dismiss still clears it.
        try {
            progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化 Dialog
     *
     * @param context
     * @param content
     */
    private static void setUpDialog(Context context, String content) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(content);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * 关闭 Dialog
     */
    public static void dismiss() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        // The field is cleared even when dismiss threw, so a failed dismissal never blocks the
        // next show.
        progressDialog = null;
    }

}
