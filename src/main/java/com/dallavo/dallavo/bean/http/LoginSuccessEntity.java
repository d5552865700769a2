/*
 * Login response envelope whose Message is a full AccountInfoBean, with IsSuccess and an untyped
 * Page.
 */
package com.dallavo.dallavo.bean.http;

import java.io.Serializable;

public class LoginSuccessEntity implements Serializable {

    public AccountInfoBean Message;
    public boolean IsSuccess;
    public Object Page;

}
