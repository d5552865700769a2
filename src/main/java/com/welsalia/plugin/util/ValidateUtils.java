package com.welsalia.plugin.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Input checks of the card form, and dp to pixels.
 */
public class ValidateUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 13 to 19 digits passing the Luhn check. */
    public static boolean isValidBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** YYMM, a real month, not before this month. */
    public static boolean isValidExpiry(String yymm) {
        if (yymm == null || !yymm.matches("\\d{2}(0[1-9]|1[0-2])")) {
            return false;
        }
        return yymm.compareTo(new SimpleDateFormat("yyMM").format(new Date())) >= 0;
    }

    /** An 18-character resident ID: 17 digits and the ISO 7064 check character (digit or X). */
    public static boolean isValidIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
