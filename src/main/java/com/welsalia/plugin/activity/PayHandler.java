/*
 * Turns result codes posted by the request tasks into calls on the activity, on the Looper of the
 * thread that built it, because the no-argument Handler constructor binds to the current thread.
 * Success codes 1, 10002, 100, 102 and 1000 call the matching judge method, which reads the field
 * the task stored. Failure codes 0, 10003, 101, 103 and 10001 close the progress dialog if one
 * exists and show an error.
 */
package com.welsalia.plugin.activity;

import android.os.Handler;
import android.os.Message;

class PayHandler extends Handler {

    final WelsaliaPayActivity activity;

    PayHandler(WelsaliaPayActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 签名失败
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                // Only a failed signature uses showDialog; every other failure here uses
                // showDialogNoExit.
                activity.showDialog("数据获取失败，请稍后在试");
                break;
            case 1:// 判定是否有效签名
                activity.judgeMobileSign();
                break;
            case 10002:// 获取银行列表
                activity.judgeBankListResult();
                break;
            case 10003:// 获取银行列表失败
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showDialogNoExit("数据获取失败，请稍后在试");
                break;
            case 100:
                activity.judgeMobileMsgFrist();
                break;
            case 10001:// 支付失败
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showDialogNoExit("数据获取失败，请稍后在试");
                break;
            case 103:// 重复获取动态码
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showDialogNoExit("数据获取失败，请稍后在试");
                break;
            case 102:
                activity.judgeMobileMsgRepeat();
                break;
            case 1000:// 判定支付结果
                activity.judgePayResult();
                break;
            case 101:// 首次获取动态码失败
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showDialogNoExit("数据获取失败，请稍后在试");
                break;

            default:
                break;
        }

    }
}
