/*
 * Single-method callback that passes a received message string to its implementer.
 */
package com.dallavo.dallavo.service.socket.callback;

public interface ISocketServiceCallBack {
	public void recevicedMessage(String log);
}
