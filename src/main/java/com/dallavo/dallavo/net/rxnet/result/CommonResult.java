/*
 * Generic reply envelope: an IsSuccess flag plus a Message whose type T is the payload on success
 * or, as read by CommonResultObjCallback, a String error text otherwise.
 */
package com.dallavo.dallavo.net.rxnet.result;

public class CommonResult<T> {
    /**
     * IsSuccess : true
     * Message : null
     */

    private boolean IsSuccess;
    private T Message;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public T getMessage() {
        return Message;
    }

    public void setMessage(T Message) {
        this.Message = Message;
    }
}
