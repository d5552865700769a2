/*
 * Events a socket client reports: opened with a login message, closed, failed with an int type
 * code, and message received.
 */
package com.dallavo.dallavo.service.socket.callback;

public interface SocketStatusListener {

	/** Socket：Socket连接成功 */
	public void openSuccess(String loginMsg);

	/** Socket：关闭连接 */
	public void closeSuccess();

	/** Socket：连接失败 */
	public void connectFailure(int type);

	/** Socket：收到信息 */
	public void receivedMessage(String msg);
}
