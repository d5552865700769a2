package com.welsalia.plugin.util;

import com.welsalia.plugin.model.PayRequest;

/**
 * Checks a merchant request before it reaches the gateway. The failing field's name is left in
 * errorCode, the key of its message in AppConstants.ERROR_MESSAGES.
 */
public class RequestValidator {

    public static String errorCode;

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean validateRequest(PayRequest request) {
        String[][] required = {
                {"merchant_code", request.getMerchantCode()},
                {"notify_url", request.getNotifyUrl()},
                {"interface_version", request.getInterfaceVersion()},
                {"sign_type", request.getSignType()},
                {"sign", request.getSign()},
                {"order_no", request.getOrderNo()},
                {"order_time", request.getOrderTime()},
                {"order_amount", request.getOrderAmount()},
                {"product_name", request.getProductName()}};
        for (String[] field : required) {
            if (isEmpty(field[1])) {
                errorCode = field[0];
                return false;
            }
        }
        // The amount is in yuan, at most two decimals, above zero.
        String amount = request.getOrderAmount().trim();
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            errorCode = "order_amount";
            return false;
        }
        errorCode = null;
        return true;
    }
}
