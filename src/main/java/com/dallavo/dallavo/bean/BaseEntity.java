/*
 * Holds one public integer field, Type, and no behaviour.
 */
package com.dallavo.dallavo.bean;

public class BaseEntity {
    public int Type;
}
