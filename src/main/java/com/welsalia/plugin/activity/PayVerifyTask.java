/*
 * Submits the payment with the SMS code (service mobile_pay_verify). It signs getMobilePaySource
 * for a bound card and getMobileNoBindPaySource otherwise, so Bind must already match the card in
 * use. The parsed reply goes to payMsg before 1000 is posted, and PayHandler then calls
 * judgePayResult. A null stream or any exception posts 10001 and shows an error dialog.
 */
package com.welsalia.plugin.activity;

import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.util.HttpUtils;
import com.welsalia.plugin.util.MerchantOrderParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class PayVerifyTask implements Runnable {

    final WelsaliaPayActivity activity;

    PayVerifyTask(WelsaliaPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {

            Map<String, String> map = new HashMap<String, String>();
            map.put("service_type", "mobile_pay_verify");
            map.put("interface_version",
                    "V3.0");
            if (activity.Bind) {
                map.put("signature",
                        CommUtils.encrypt(activity.getMobilePaySource()));
            } else {
                map.put("signature",
                        CommUtils.encrypt(activity.getMobileNoBindPaySource()));
            }

            InputStream inputStream = HttpUtils.sendRequest(AppConstants.serverUrl, map, "utf-8");
            if (inputStream != null) {

                activity.payMsg = MerchantOrderParser
                        .parsePayResult(inputStream);
                activity.handler.sendEmptyMessage(1000);
            } else {
                activity.handler.sendEmptyMessage(10001);
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(10001);
        }
    }

}
