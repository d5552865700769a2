/*
 * Sends the first SMS code request (service mobile_pay_plus) and picks which source string to sign
 * from the card state. A bound card uses getMobileMsgSource, an unbound credit card uses
 * getMobileMsgNoBindCreditSource, and any other unbound card uses getMobileMsgNoBindSource. The
 * three payloads share the same service and version fields, and only the signature differs.
 */
package com.welsalia.plugin.activity;

import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.util.HttpUtils;
import com.welsalia.plugin.util.MerchantOrderParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * First SMS code request. Posts 100 after storing welsaliaMobileMsgModel, or 101 on a null stream or
 * any exception.
 */
class MobileMsgTask implements Runnable {

    final WelsaliaPayActivity activity;

    MobileMsgTask(WelsaliaPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("service_type", "mobile_pay_plus");
            map.put("interface_version",
                    "V3.0");

            // Bind selects the saved-card payload, and only unbound requests look at
            // selectedCardType.
            if (activity.Bind) {
                map.put("signature",
                        CommUtils.encrypt(activity.getMobileMsgSource()));
            } else {
                // selectedCardType is compared with the credit card label: 信用卡 picks the credit
                // source, while 借记卡 or any other text falls to the debit source. It must be
                // non-null here, or equals throws and the catch posts 101.
                if (!activity.Bind
                        && activity.selectedCardType
                        .equals("信用卡")) {
                    map.put(
                            "signature",
                            CommUtils
                                    .encrypt(activity.getMobileMsgNoBindCreditSource()));
                } else {
                    map.put(
                            "signature",
                            CommUtils
                                    .encrypt(activity.getMobileMsgNoBindSource()));
                }
            }

            InputStream inputStream = HttpUtils.sendRequest(AppConstants.serverUrl, map, "utf-8");
            if (inputStream != null) {
                activity.welsaliaMobileMsgModel = MerchantOrderParser
                        .parseMobileMsg(inputStream);
                activity.handler.sendEmptyMessage(100);
            } else {
                activity.handler.sendEmptyMessage(101);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(101);
        }
    }

}
