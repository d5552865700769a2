/*
 * Stores the app's server configuration as one JSON string in preferences and turns it back into a
 * ConfigBean on request. putConfig saves the JSON and then copies the parsed server addresses into
 * static fields of Api.BaseDefaultApi. getConfig parses again on every call. When nothing is
 * stored or parsing fails, it builds a bean from built-in quote and trade server lists and the
 * current Api values.
 */
package com.dallavo.dallavo.database.manager;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.bean.ConfigBean;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SPUtils;
import com.dallavo.dallavo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfigManager {
    private static ConfigManager configManager = new ConfigManager();
    private SPUtils mSPUtils = new SPUtils(MyApplication.getInstance(), "app_config");
    protected String TAG;

    public ConfigManager() {
        // Holds the simple name of the runtime class.
        TAG = "" + getClass().getSimpleName().toString();
    }

    public static ConfigManager instance() {
        return configManager;
    }

    public void putConfig(String json) {
        mSPUtils.putString("json", json);
        // Each getConfig call here parses the JSON that was just saved again. The CRM address is
        // copied only when it is non-empty, while the other three are assigned as parsed, with no
        // empty check.
        if (!StringUtil.isEmpty(instance().getConfig().CrmServer)) {
            Api.BaseDefaultApi.XSJY_MODULE_API = instance().getConfig().CrmServer;
        }
        Api.BaseDefaultApi.ACCOUNT_MODULE_API = instance().getConfig().AccountServer;
        Api.BaseDefaultApi.USER_CENTER_API = instance().getConfig().UserCenterServer;
        Api.BaseDefaultApi.MOBILE_USER_CENTER_API = instance().getConfig().MobileServer;
    }

    public ConfigBean getConfig() {
        ConfigBean bean = null;
        String json = mSPUtils.getString("json");
        // Empty or missing JSON skips parsing, and a JsonSyntaxException is dropped, so malformed
        // JSON falls through to the defaults below.
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = JsonUtil.fromJson(json, ConfigBean.class);
            } catch (JsonSyntaxException e) {
            }
        }
        // The fallback copies the current Api addresses back into the bean. So if putConfig saves
        // JSON that fails to parse, its four reassignments write the same values back and leave
        // those Api fields unchanged.
        if (bean == null) {
            bean = new ConfigBean();
            List<String> quoteServerList = new ArrayList<>();
            quoteServerList.add("wss://tradeapi2.broker.example:4430/quote");
            quoteServerList.add("wss://tradeapi5.broker.example:4430/quote");
            quoteServerList.add("wss://tradeapi7.broker.example:4430/quote");
            quoteServerList.add("wss://quoteapi.broker.example:4430/quote");
            quoteServerList.add("wss://tradeapi4.broker.example:4430/quote");
            quoteServerList.add("wss://tradeapi6.broker.example:4430/quote");
            bean.QuoteServer = quoteServerList;

            List<String> tradeList = new ArrayList<>();
            tradeList.add("wss://tradeapi5.broker.example:4431/trade");
            tradeList.add("wss://tradeapi.broker.example:4431/trade");
            tradeList.add("wss://tradeapi4.broker.example:4431/trade");
            tradeList.add("wss://tradeapi6.broker.example:4431/trade");
            tradeList.add("wss://tradeapi7.broker.example:4431/trade");
            tradeList.add("wss://tradeapi2.broker.example:4431/trade");

            // Live and demo trade lists go into separate ServerBean objects, while the quote list
            // is shared by both.
            bean.TradeServer = new ConfigBean.ServerBean();
            bean.TradeServer.Trade = tradeList;


            List<String> demoTradeList = new ArrayList<>();
            demoTradeList.add("wss://demo13-tradeapi.broker.example:4441/trade");
            demoTradeList.add("wss://demo-tradeapi.broker.example:4441/trade");
            bean.DemoTradeServer = new ConfigBean.ServerBean();
            bean.DemoTradeServer.Trade = demoTradeList;

            bean.AccountServer = Api.BaseDefaultApi.ACCOUNT_MODULE_API;
            bean.UserCenterServer = Api.BaseDefaultApi.USER_CENTER_API;
            bean.MobileServer = Api.BaseDefaultApi.MOBILE_USER_CENTER_API;
            bean.CrmServer = Api.BaseDefaultApi.XSJY_MODULE_API;
        }
        return bean;
    }


}
