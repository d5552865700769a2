/*
 * Serializable linked-account record kept in private fields behind getters and setters;
 * LoginSucEntity uses it as the element type of its LinkedAccounts list. Password is an untyped
 * Object, AccountType a String and LinkedAccounts a wildcard list, so callers have to cast what
 * they read from the last two.
 */
package com.dallavo.dallavo.bean.http;

import java.io.Serializable;
import java.util.List;

public class LinkMessageBean implements Serializable {

    private String Name;
    private String Account;
    private boolean IsRealAccount;
    private String AccountType;
    private List<?> LinkedAccounts;
    private Object Password;

    public Object getPassword() {
        return Password;
    }

    public void setPassword(Object password) {
        Password = password;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    /**
     * These accessors drop the Is prefix of the field, so bean introspection sees a property named
     * realAccount, not IsRealAccount.
     */
    public boolean isRealAccount() {
        return IsRealAccount;
    }

    public void setRealAccount(boolean RealAccount) {
        IsRealAccount = RealAccount;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    /**
     * The wildcard type gives no element type, so entries come back as Object and need a cast.
     */
    public List<?> getLinkedAccounts() {
        return LinkedAccounts;
    }

    public void setLinkedAccounts(List<?> LinkedAccounts) {
        this.LinkedAccounts = LinkedAccounts;
    }

    /**
     * Password is not part of this text form; the linked list prints through its elements' own
     * toString.
     */
    @Override
    public String toString() {
        return "LinkMessageBean{" +
                "Account='" + Account + '\'' +
                ", Name='" + Name + '\'' +
                ", IsRealAccount=" + IsRealAccount +
                ", AccountType='" + AccountType + '\'' +
                ", LinkedAccounts=" + LinkedAccounts +
                '}';
    }
}
