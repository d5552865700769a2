package com.welsalia.plugin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welsalia.plugin.util.AppConstants;

/**
 * Base of the plug-in's screens: message dialogs, network check, small text helpers, and the
 * hand-back of the payment result to the merchant's screen.
 */
public class WelsaliaBaseActivity extends Activity {

    /** Shows msg; its button closes this screen. */
    void showDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    /** Shows msg; the screen stays. */
    void showDialogNoExit(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /** The message of a gateway error code. */
    String getErrorDesc(String code) {
        String desc = AppConstants.ERROR_MESSAGES.get(code);
        return desc != null ? desc : "交易失败(" + code + ")";
    }

    boolean isNetWorkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    String clearBlank(String s) {
        return s.replaceAll("\\s", "");
    }

    int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens the merchant's screen, named by its class, with the result XML in the extra "xml"
     * (&lt;trade_status&gt; SUCCESS, FAILED or UNPAY), and closes the plug-in's screens.
     */
    void back(String status, String activityName) {
        try {
            Intent intent = new Intent(this, Class.forName(activityName));
            intent.putExtra("xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><welsalia><response>"
                    + "<trade_status>" + status + "</trade_status></response></welsalia>");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        ExitApplication.getInstance().exit();
        finish();
    }
}
