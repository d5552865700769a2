/*
 * Registration response in which Message is an Object, holding a text message in the sample, and
 * Page is untyped; the fields are public but also have accessors.
 */
package com.dallavo.dallavo.bean.http;

public class RegisterEntity {


    /**
     * IsSuccess : true
     * Message : 注册成功
     * Page : null
     */

    public boolean IsSuccess;
    public Object Message;
    public Object Page;

    /**
     * The accessors drop the Is prefix, so bean introspection sees a property named success rather
     * than IsSuccess.
     */
    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object message) {
        Message = message;
    }

    public Object getPage() {
        return Page;
    }

    public void setPage(Object page) {
        Page = page;
    }

    /**
     * Message and Page print through their own toString, or as "null" when they are unset.
     */
    @Override
    public String toString() {
        return "RegisterEntity{" +
                "IsSuccess=" + IsSuccess +
                ", Message=" + Message +
                ", Page=" + Page +
                '}';
    }
}
