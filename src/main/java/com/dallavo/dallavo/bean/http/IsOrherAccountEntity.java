/*
 * Response envelope whose Message gives one account's number as an int, its name, a real-account
 * flag and a type code.
 */
package com.dallavo.dallavo.bean.http;

public class IsOrherAccountEntity {

    public boolean IsSuccess;
    public MessageBean Message;

    public static class MessageBean {

        public int Account;
        public String Name;
        public boolean IsRealAccount;
        public int AccountType;
    }
}
