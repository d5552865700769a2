/*
 * Requests a resent SMS code (service mobile_pay_getcode), signing the source from
 * getMobileMsgSourceRepeat. On success it stores the parsed reply and posts 102, so PayHandler
 * runs judgeMobileMsgRepeat. A null stream or any exception posts 103, which closes the progress
 * dialog and shows an error.
 */
package com.welsalia.plugin.activity;

import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.util.HttpUtils;
import com.welsalia.plugin.util.MerchantOrderParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class MobileMsgRepeatTask implements Runnable {

    final WelsaliaPayActivity activity;;

    MobileMsgRepeatTask(WelsaliaPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("service_type", "mobile_pay_getcode");
            map.put("interface_version",
                    "V3.0");
            map.put("signature",
                    CommUtils.encrypt(activity.getMobileMsgSourceRepeat()));
            InputStream inputStream = HttpUtils.sendRequest(AppConstants.serverUrl, map, "utf-8");
            if (inputStream != null) {
                // The model is assigned before 102 is posted, so judgeMobileMsgRepeat reads this
                // reply and not an older one.
                activity.welsaliaMobileMsgRepeatModel = MerchantOrderParser
                        .parseMobileMsgRepeat(inputStream);
                activity.handler.sendEmptyMessage(102);
            } else {
                activity.handler.sendEmptyMessage(103);
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(103);
        }
    }

}
