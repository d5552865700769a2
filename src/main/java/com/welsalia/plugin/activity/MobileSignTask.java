/*
 * Asks the server for a signature check (service mobile_pay_getSign) using the source from
 * getSource. On success it keeps the parsed reply in mobileSignModel and posts 1, so PayHandler
 * calls judgeMobileSign. A null stream or any exception posts 0, which closes the progress dialog
 * and shows an error through showDialog rather than showDialogNoExit.
 */
package com.welsalia.plugin.activity;

import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.util.HttpUtils;
import com.welsalia.plugin.util.MerchantOrderParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class MobileSignTask implements Runnable {

    final WelsaliaPayActivity activity;

    MobileSignTask(WelsaliaPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("service_type", "mobile_pay_getSign");
            map.put("interface_version",
                    "V3.0");

            map.put("signature",
                    CommUtils.encrypt(activity.getSource()));

            InputStream inputStream = HttpUtils.sendRequest(AppConstants.serverUrl, map, "utf-8");
            if (inputStream != null) {
                // mobileSignModel is set before 1 is posted, so judgeMobileSign reads this reply.
                activity.mobileSignModel = MerchantOrderParser
                        .parseMobileSign(inputStream);
                activity.handler.sendEmptyMessage(1);
            } else {
                activity.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(0);
        }
    }

}
