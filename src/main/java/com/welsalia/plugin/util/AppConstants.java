package com.welsalia.plugin.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Gateway settings and the state the payment steps share.
 */
public class AppConstants {

    /**
     * The gateway's addresses and public key are not part of these sources. Until they are set,
     * every gateway request fails and the user sees the fetch failure message.
     */
    public static String serverUrl;
    public static String CHANNEL_URL;
    /** X.509 public key, Base64. */
    public static String PUBLIC_KEY;

    public static final String CHANNEL_SERVICE_TYPE = "mobile_pay_channel";

    /** Gateway ids the channel lookup answers with. */
    public static final String UNSUPPORTED_GATEWAY = "NONE";
    public static final String UNSUPPORTED_GATEWAY_ALT = "";
    public static final String UNIONPAY_GATEWAY = "UNIONPAY";
    public static final String UNIONPAY_GATEWAY_ALT = "UPMP";
    public static final String ORDER_MESSAGE_GATEWAY = "QUICKPAY";

    /** Token of the current payment; every gateway reply hands out the next one. */
    public static String token;

    /** Card number typed in, and the one the last first SMS code was sent for. */
    public static String cardNo;
    public static String sentCardNo;

    /** Messages by RequestValidator.errorCode and by the gateway's error codes. */
    public static final Map<String, String> ERROR_MESSAGES = new HashMap<String, String>();

    static {
        ERROR_MESSAGES.put("merchant_code", "商户号不能为空");
        ERROR_MESSAGES.put("notify_url", "通知地址不能为空");
        ERROR_MESSAGES.put("interface_version", "接口版本不能为空");
        ERROR_MESSAGES.put("sign_type", "签名方式不能为空");
        ERROR_MESSAGES.put("sign", "签名不能为空");
        ERROR_MESSAGES.put("order_no", "商户订单号不能为空");
        ERROR_MESSAGES.put("order_time", "下单时间不能为空");
        ERROR_MESSAGES.put("order_amount", "订单金额有误");
        ERROR_MESSAGES.put("product_name", "商品名称不能为空");
        ERROR_MESSAGES.put("UNPAY", "订单未支付");
        ERROR_MESSAGES.put("CODE_ERROR", "短信验证码错误");
    }
}
