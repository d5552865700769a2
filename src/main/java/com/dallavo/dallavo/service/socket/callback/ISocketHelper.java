/*
 * Lower-level socket operations: open from a SocketClientConfig, close, and send text content.
 */
package com.dallavo.dallavo.service.socket.callback;

import com.dallavo.dallavo.service.socket.util.SocketClientConfig;

public interface ISocketHelper {

    public void open(SocketClientConfig connectBean);

    public void close();

    public void send(String content);
}
