/*
 * Holds a single private integer connection status field and declares no methods.
 */
package com.dallavo.dallavo.socketservice;

public class SocketConnector {
	private int connectStatus;
}
