/*
 * Contract for a socket client: open, close and reconnect a connection, send a text message, and
 * register or unregister a SocketStatusListener.
 */
package com.dallavo.dallavo.service.socket.callback;

public interface ISocketClient {
	
	/**
	 * 开启连接
	 */
	public void openSocket();
	   
	/**
	 * 注册接口
	 */
	public void registerLisenter(SocketStatusListener socketListener);
	
	/**
	 * 注销接口
	 */
	public void unRegisterLisenter();
	
	/**
	 * 关闭连接
	 */
	public void closeSocket();
	
	/**
	 * 重新连接
	 */
	public void reConnect();
	
	/**
	 * 发送信息
	 */
	public boolean sendMessage(String message);
}
