/*
 * True for null or zero-length strings; whitespace counts as content.
 */
package com.dallavo.dallavo.utils;

/**
 * String checks.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
