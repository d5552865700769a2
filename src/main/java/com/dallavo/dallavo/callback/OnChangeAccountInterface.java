package com.dallavo.dallavo.callback;

/**
 * Switch between the linked real and demo accounts.
 */
public interface OnChangeAccountInterface {
    void changeAccount();
}
