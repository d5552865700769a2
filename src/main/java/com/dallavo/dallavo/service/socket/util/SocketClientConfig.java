package com.dallavo.dallavo.service.socket.util;

/**
 * What one socket connection needs: the URL, the login message sent on open (may be empty) and
 * the server type (a SocketSendEvent.TYPE_* value).
 */
public class SocketClientConfig {

    private String loginMsg;
    private String currentUrl;
    private int type;

    public String getLoginMsg() {
        return loginMsg;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SocketClientConfig{" +
                "currentUrl='" + currentUrl + '\'' +
                ", type=" + SocketLogUtil.getTypeString(type) +
                '}';
    }
}
