package com.dallavo.dallavo.callback;

/**
 * Log in with what the login form holds; save = remember the login.
 */
public interface OnLoginInterface {
    void loginRealAccount(String account, String password, boolean save);

    void loginDemoAccount(String account, String password, boolean save);
}
