/*
 * Serializable version-check response: IsSuccess plus Message, a VersionInfoEntity that gives the
 * new version and whether the update is forced.
 */
package com.dallavo.dallavo.bean.http;

import java.io.Serializable;

public class VersionEntity implements Serializable {

    /**
     * IsSuccess : true
     * Message : {"New":"6","IsForceUpdate":false}
     */

    private boolean IsSuccess;
    private VersionInfoEntity Message;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public VersionInfoEntity getMessage() {
        return Message;
    }

    public void setMessage(VersionInfoEntity message) {
        Message = message;
    }
}
