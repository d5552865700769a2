/*
 * Checks the whole string at once: it trims and uppercases it, then picks the 15- or 18-character
 * rules by length, and any other length fails.
 */
package com.dallavo.dallavo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland resident ID numbers (GB 11643): 18 characters, a real birth date and the ISO 7064
 * MOD 11-2 check character; the older 15-digit form with a real birth date.
 */
public class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidate(String id) {
        if (id == null) {
            return false;
        }
        // Uppercasing lets a lowercase x pass as the check character.
        id = id.trim().toUpperCase(Locale.US);
        if (id.length() == 15) {
            // Characters 6 to 11 of the old form hold yyMMdd; prefixing "19" gives isDate a full
            // year.
            return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        // Weighted sum of the first 17 characters, all of them digits by the regex above; a
        // remainder of 0 expects '1' and a remainder of 2 expects 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Rejects dates that are not before now and years before 1900.
            return date.before(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
