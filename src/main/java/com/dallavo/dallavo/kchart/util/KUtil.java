/*
 * Null-or-empty check for a list.
 */
package com.dallavo.dallavo.kchart.util;

import java.util.List;

public class KUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
