/*
 * Fetches the list of payable banks from the server and hands the parsed result to the activity
 * through its handler. The request is for service mobile_pay_getgateway_channels, and its
 * signature field is CommUtils.encrypt of getBankListSource. A null stream or any exception posts
 * 10003, which PayHandler turns into an error dialog that leaves the screen open.
 */
package com.welsalia.plugin.activity;

import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.util.HttpUtils;
import com.welsalia.plugin.util.MerchantOrderParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class BankListTask implements Runnable {

    final WelsaliaPayActivity activity;

    BankListTask(WelsaliaPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("service_type", "mobile_pay_getgateway_channels");
            map.put("interface_version",
                    "V3.0");
            map.put("signature",
                    CommUtils.encrypt(activity.getBankListSource()));

            InputStream inputStream = HttpUtils.sendRequest(AppConstants.serverUrl, map, "utf-8");
            if (inputStream != null) {
                // welsaliaBankList is assigned before 10002 is posted, so judgeBankListResult reads
                // the new list.
                activity.welsaliaBankList = MerchantOrderParser
                        .parseBankList(inputStream);

                activity.handler.sendEmptyMessage(10002);
            } else {
                // On a null stream welsaliaBankList is not touched, so any earlier list stays in
                // place.
                activity.handler.sendEmptyMessage(10003);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(10003);
        }
    }

}
