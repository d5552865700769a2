/*
 * Serializable account record with login, contact and type fields; LinkedAccounts nests further
 * AccountInfoBean entries of the same shape.
 */
package com.dallavo.dallavo.bean.http;

import java.io.Serializable;
import java.util.List;

public class AccountInfoBean implements Serializable {

    public String Account;
    public String Password;
    public String Name;
    public int CardStatus;
    public boolean IsRealAccount;
    public String Mobile;
    public String Email;
    public int AccountType;
    public int UserType;

    public List<AccountInfoBean> LinkedAccounts;

    /**
     * Lists the nine scalar fields and then the linked accounts, whose entries print through this
     * same method, so the output grows with the depth of the nesting.
     */
    @Override
    public String toString() {
        return "AccountInfoBean{" +
                "Account='" + Account + '\'' +
                ", Password='" + Password + '\'' +
                ", Name='" + Name + '\'' +
                ", CardStatus=" + CardStatus +
                ", IsRealAccount=" + IsRealAccount +
                ", Mobile='" + Mobile + '\'' +
                ", Email='" + Email + '\'' +
                ", AccountType=" + AccountType +
                ", UserType=" + UserType +
                ", LinkedAccounts=" + LinkedAccounts +
                '}';
    }
}
