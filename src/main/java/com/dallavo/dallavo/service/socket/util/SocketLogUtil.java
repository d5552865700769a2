/*
 * Turns numeric codes into readable labels for socket logs: account types defined in
 * SocketSendEvent, and connection statuses -1 to 2, with a fallback label for unknown values.
 */
package com.dallavo.dallavo.service.socket.util;

import com.dallavo.dallavo.event.SocketSendEvent;

public class SocketLogUtil {

    /**
     * Each check is against a SocketSendEvent constant; a type that matches none keeps its number
     * in the label, so 7 gives the unknown-type text followed by "7".
     */
    public static String getTypeString(int type) {
        String typeStr;
        if (type == SocketSendEvent.TYPE_GUEST) {
            typeStr = "游客模式";
        } else if (type == SocketSendEvent.TYPE_DEMO) {
            typeStr = "体验账户";
        } else if (type == SocketSendEvent.TYPE_REAL) {
            typeStr = "真实账户";
        } else {
            typeStr = "未知类型" + type;
        }
        return typeStr;
    }

    public static String getConnectStatusString(int connectStatus) {
        String connectStatusStr;
        switch (connectStatus) {
            case -1:
                connectStatusStr = "未连接状态";
                break;
            case 0:
                connectStatusStr = "正在连接状态";
                break;
            case 1:
                connectStatusStr = "已连接状态";
                break;
            case 2:
                connectStatusStr = "重连状态";
                break;
            // Any status outside -1..2 maps to the unknown-status label, and unlike getTypeString
            // the number is not included.
            default:
                connectStatusStr = "未知状态";
                break;
        }

        return connectStatusStr;
    }
}
