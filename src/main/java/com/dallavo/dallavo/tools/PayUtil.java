/*
 * Declares an empty public class with no fields or methods.
 */
package com.dallavo.dallavo.tools;

public class PayUtil {
}
