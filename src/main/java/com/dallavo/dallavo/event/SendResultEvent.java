package com.dallavo.dallavo.event;

/**
 * 发送数据成功or失败
 */
public class SendResultEvent {
    public boolean success;

    /**
     * Holds a single success flag, set only through this constructor.
     */
    public SendResultEvent(boolean success) {
        this.success = success;
    }
}
