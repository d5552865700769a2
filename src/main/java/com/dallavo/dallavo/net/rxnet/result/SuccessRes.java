/*
 * Reads only the IsSuccess flag of a reply, so it can be checked before the Message type is
 * chosen.
 */
package com.dallavo.dallavo.net.rxnet.result;

public class SuccessRes {
    /**
     * IsSuccess : true
     */

    private boolean IsSuccess;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }
}
