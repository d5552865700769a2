/*
 * Declares one contract method, isConnected, which reports a boolean connection state to callers.
 */
package com.dallavo.dallavo.socketservice;

public interface ISocketConnector {

	boolean isConnected();
}
