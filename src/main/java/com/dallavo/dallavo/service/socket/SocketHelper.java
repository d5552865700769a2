/*
 * Keeps one SocketClient at a time and turns its events into app actions. On open it clears stored
 * trades, sends the login message, starts a ping timer and posts a reconnect event, and incoming
 * text is timestamped and passed to the service callback. A Handler timer ticks every six seconds
 * and sends a ping only when nothing arrived in the last six seconds. Because a failed send makes
 * the client reconnect, the pings also drive reconnection after a drop.
 */
package com.dallavo.dallavo.service.socket;

import android.os.Handler;
import android.os.Message;

import com.dallavo.dallavo.bean.socket.PingRequestEntity;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.event.LoginSocketFailureEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.service.socket.callback.ISocketClient;
import com.dallavo.dallavo.service.socket.callback.ISocketHelper;
import com.dallavo.dallavo.service.socket.callback.ISocketServiceCallBack;
import com.dallavo.dallavo.service.socket.callback.SimpleSocketStatusListener;
import com.dallavo.dallavo.service.socket.util.SocketClientConfig;
import com.dallavo.dallavo.service.socket.util.SocketLogUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import org.greenrobot.eventbus.EventBus;

public class SocketHelper implements ISocketHelper {

    private String TAG = SocketHelper.class.getSimpleName();

    // socket客户端
    private ISocketClient socketClient;

    // Service回调，接收到socket消息后回调给Service
    private ISocketServiceCallBack callBack;

    // 上一次收到消息的时间
    private long lastReceviceMsgTime;

    ////////////////////////
    // 定时发送Ping保持连接
    ///////////////////////
    private final int PING = 1001;

    // 6s发送一次Ping消息
    private final int PING_TIME = 6 * 1000;

    // 标识是否开启了Ping
    private boolean hasStartPing = false;

    public SocketHelper(ISocketServiceCallBack callBack) {
        this.callBack = callBack;
        TAG += Integer.toHexString(this.hashCode());
    }

    @Override
    public void open(SocketClientConfig config) {
        XsjyLogUtil.i(TAG, "open, config = " + config.toString());
        // Only one client is kept, so the old one is closed and detached first and its late
        // callbacks cannot reach this helper.
        if (socketClient != null) {
            XsjyLogUtil.i(TAG, "socketClient非空，先关闭");
            socketClient.closeSocket();
            socketClient.unRegisterLisenter();
            socketClient = null;
        }
        socketClient = new SocketClient(config);
        socketClient.registerLisenter(new SimpleSocketStatusListener() {

            @Override
            public void openSuccess(String loginMsg) {
                XsjyLogUtil.i(TAG, "websocket连接成功，发送登录消息, loginMsg = " + loginMsg);

                // A null callback means close has run, so an open that completes afterwards does
                // nothing.
                if (callBack != null) {

                    // 清除当前和历史交易数据
                    TradeManager
                            .instance()
                            .clearCurrTrade();
                    TradeManager
                            .instance()
                            .clearHistoryTrade();

                    // 登录消息可能为空，为空时不发送
                    if (!StringUtil.isEmpty(loginMsg)) {
                        socketClient.sendMessage(loginMsg);
                    }

                    //发送Ping保持连接
                    hasStartPing = true;
                    startPing();

                    // Screens that asked the old connection for data (charts) ask again.
                    EventBus.getDefault().post(new SocketReceiveEvent(SocketReceiveEvent.TYPE_RECONN));
                }
            }

            @Override
            public void receivedMessage(String msg) {
                if (callBack != null) {
                    lastReceviceMsgTime = System.currentTimeMillis();
                    callBack.recevicedMessage(msg);
                }
            }

            @Override
            public void connectFailure(int serverType) {
                // A guest connection that failed before ever opening still starts the ping timer,
                // and each ping send then fails and makes the client reconnect.
                if (serverType == SocketSendEvent.TYPE_GUEST) {
                    if (!hasStartPing) {
                        XsjyLogUtil.i(TAG, "游客模式连接失败，之前没有连接成功过，所以开启心跳PING");
                        //发送Ping保持连接
                        hasStartPing = true;
                        startPing();
                    }
                } else {
                    XsjyLogUtil.i(TAG, SocketLogUtil.getTypeString(serverType) + ", 连接出错， 发送登录失败消息");
                    // config here is the argument passed to open and captured by this listener.
                    EventBus.getDefault().post(new LoginSocketFailureEvent(config.getType()));
                }
            }
        });

        socketClient.openSocket();
    }

    @Override
    public void send(String msg) {
        XsjyLogUtil.i(TAG, "发送消息 = " + msg);
        if (socketClient != null) {
            // Whatever the result, the ping timer restarts afterwards, so the next ping comes six
            // seconds after the last send. A failed send has already made the client try to
            // reconnect.
            boolean sendSuccess = socketClient.sendMessage(msg);

            // 刷新一下PING消息
            startPing();

            if (sendSuccess) {
                XsjyLogUtil.i(TAG, "消息发送成功");
            }
        }
    }

    @Override
    public void close() {
        XsjyLogUtil.i(TAG, "close， 关闭socket");

        // Clearing the callback first makes any later openSuccess or receivedMessage from the old
        // client do nothing.
        callBack = null;
        stopPing();

        if (socketClient != null) {
            socketClient.closeSocket();
            socketClient.unRegisterLisenter();
        }
        socketClient = null;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this helper.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case PING:
                    // lastReceviceMsgTime starts at 0, so the first tick always sends a ping. For
                    // example, a message received 4000 ms ago gives 4000 < 6000, so the timer is
                    // only pushed back another six seconds.
                    if (System.currentTimeMillis() - lastReceviceMsgTime < PING_TIME) {
                        XsjyLogUtil.d(TAG, "距离收到消息时间太短，不需要发送Ping消息");
                        startPing();
                    } else {
                        XsjyLogUtil.d(TAG, "发送Ping消息");
                        PingRequestEntity requestEntity  = new PingRequestEntity();
                        String json = JsonUtil.toJson(requestEntity);
                        // send restarts the timer, so pings continue without a reschedule here.
                        send(json);
                    }
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };

    private void startPing() {
        XsjyLogUtil.d(TAG, "开始定时下一个Ping");
        // Removing any pending PING first keeps at most one tick queued, so repeated calls
        // postpone pings rather than stack them.
        mHandler.removeMessages(PING);
        mHandler.sendEmptyMessageDelayed(PING, PING_TIME);
    }

    private void stopPing() {
        XsjyLogUtil.d(TAG, "停止定时Ping");
        mHandler.removeMessages(PING);
    }
}
