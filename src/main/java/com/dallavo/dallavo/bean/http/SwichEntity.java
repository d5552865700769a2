/*
 * Four string fields: ispush, pushtype, url and detailId, with ispush kept as text rather than a
 * boolean.
 */
package com.dallavo.dallavo.bean.http;

public class SwichEntity {
    public String ispush;
    public String pushtype;
    public String url;
    public String detailId;
}
