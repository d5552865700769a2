/*
 * No-op SocketStatusListener; subclasses override only the events they need, and every other event
 * does nothing.
 */
package com.dallavo.dallavo.service.socket.callback;

public class SimpleSocketStatusListener implements SocketStatusListener {
	
	/**
	 * Socket连接成功
	 */
	public void openSuccess(String loginMsg){
		
	}
	
	/**
	 * 关闭连接
	 */
	public void closeSuccess(){
		
	}
	
	/**
	 * 连接失败
	 */
	public void connectFailure(int type){
		
	}
	
	/**
	 * 收到信息
	 */
	public void receivedMessage(String msg){
		
	}
}
