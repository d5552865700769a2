package com.dallavo.dallavo.utils;

import java.util.regex.Pattern;

/**
 * Input checks for accounts, phone numbers, e-mails and names.
 */
public class RegexUtils {

    /**
     * Mainland mobile numbers, the pattern NewRealAccountActivity.isMobileNO also uses.
     */
    private static final String REGEX_MOBILE_EXACT =
            "^13[\\d]{9}$|^14[579]{1}\\d{8}$|^15[0-35-9]{1}\\d{8}$|^17[0-35-8]{1}\\d{8}$|^18[\\d]{9}$";
    private static final String REGEX_EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    /**
     * MT4 logins are numbers only; a mobile number is not one (it logs in through the account
     * type lookup).
     */
    private static final String REGEX_MT4_ACCOUNT = "^\\d+$";

    public static boolean isMobileExact(String input) {
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    public static boolean isEmail(String input) {
        return isMatch(REGEX_EMAIL, input);
    }

    public static boolean isMt4Account(String input) {
        return isMatch(REGEX_MT4_ACCOUNT, input) && !isMobileExact(input);
    }

    /**
     * True when the text holds a digit anywhere (names must not).
     */
    public static boolean hasDigit(String input) {
        return input != null && Pattern.compile("\\d").matcher(input).find();
    }

    private static boolean isMatch(String regex, String input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
