/*
 * Typed login response: IsSuccess, a MessageBean that describes the logged-in account, and an
 * untyped Page, all behind accessors. MessageBean carries the name, account, password,
 * real-account flag and type, and its LinkedAccounts list holds LinkMessageBean records. Both
 * classes here implement Serializable, as LinkMessageBean does.
 */
package com.dallavo.dallavo.bean.http;

import java.io.Serializable;
import java.util.List;

public class LoginSucEntity implements Serializable {

    private boolean IsSuccess;
    private MessageBean Message;
    private Object Page;

    /**
     * The getter keeps the field's full name after the is prefix, so under JavaBeans rules the
     * property is named isSuccess.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public Object getPage() {
        return Page;
    }

    public void setPage(Object Page) {
        this.Page = Page;
    }

    public static class MessageBean implements Serializable {

        private String Name;
        private String Account;
        private String Password;
        private boolean IsRealAccount;
        private String AccountType;
        private List<LinkMessageBean> LinkedAccounts;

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

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public boolean isRealAccount() {
            return IsRealAccount;
        }

        public void setRealAccount(boolean RealAccount) {
            IsRealAccount = RealAccount;
        }

        /**
         * Returns the AccountType string; JavaBeans rules count only boolean methods as
         * is-getters, so bean introspection does not list this one as a property.
         */
        public String isAccountType() {
            return AccountType;
        }

        public void setAccountType(String AccountType) {
            this.AccountType = AccountType;
        }

        /**
         * The wildcard return type lets callers read entries as LinkMessageBean but not add them
         * through this reference; the setter still takes a plain List<LinkMessageBean>.
         */
        public List<? extends LinkMessageBean> getLinkedAccounts() {
            return LinkedAccounts;
        }

        public void setLinkedAccounts(List<LinkMessageBean> LinkedAccounts) {
            this.LinkedAccounts = LinkedAccounts;
        }


    }
}
