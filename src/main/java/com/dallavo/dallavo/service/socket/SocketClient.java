/*
 * Wraps one OkHttp WebSocket connection to the configured URL and reports its lifecycle to a
 * registered listener. openSocket marks the status as connecting, and the listener callbacks then
 * move it to connected or back to unconnected while forwarding open, text, close and failure
 * events. sendMessage writes only while connected and otherwise calls reConnect, which reopens the
 * connection unless closeSocket has run. isActiveClose is only ever set to true, so once
 * closeSocket runs this instance never reconnects.
 */
package com.dallavo.dallavo.service.socket;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dallavo.dallavo.service.socket.callback.ISocketClient;
import com.dallavo.dallavo.service.socket.callback.SocketStatusListener;
import com.dallavo.dallavo.service.socket.util.SocketClientConfig;
import com.dallavo.dallavo.service.socket.util.SocketLogUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class SocketClient implements ISocketClient{

    private String TAG = SocketClient.class.getSimpleName();

    // 底层OkHttpClient
    private OkHttpClient mOkHttpClient;
    // 底层WebSocket
    private WebSocket mWebSocket;

    // socket状态监听
    private SocketStatusListener statusListener;

    // socket配置
    private SocketClientConfig config;

    // 连接状态：-1 未连接，0 连接中，1 已连接
    private volatile int mConnectStatus = -1;
    // 是否主动关闭长连接
    private boolean isActiveClose = false;

    public SocketClient(SocketClientConfig config) {
        this.config = config;
        // The hex hash suffix lets log lines from several clients be told apart.
        TAG += Integer.toHexString(this.hashCode());
    }

    /**
     * 底层socket监听
     */
    private WebSocketListener mSocketListener = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            XsjyLogUtil.i(TAG, "底层socket连接成功，"
                    + " 当前连接地址是 = " + config.getCurrentUrl());
            // The WebSocket is stored only here, so before the first successful open, sendMessage
            // and closeSocket have nothing to act on.
            mConnectStatus = 1;
            mWebSocket = webSocket;

            // If closeSocket ran while the connection was still opening, there was no socket to
            // close at that point, so the newly opened one is closed here instead of being
            // reported.
            if (isActiveClose) {
                XsjyLogUtil.i(TAG, "因为主动关闭socket，所以进入关闭连接");
                closeSocket();
            } else if (statusListener != null) {
                statusListener.openSuccess(config.getLoginMsg());
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            if (statusListener != null) {
                statusListener.receivedMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are ignored, and only text messages reach the listener.
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);

            XsjyLogUtil.i(TAG, "正在关闭连接");
            // Marking the connection unconnected as soon as closing starts makes sendMessage
            // refuse to write and try to reconnect instead of writing to a closing socket.
            mConnectStatus = -1;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            XsjyLogUtil.i(TAG, "成功关闭连接");
            mConnectStatus = -1;
            if (statusListener != null) {
                statusListener.closeSuccess();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            XsjyLogUtil.i(TAG, "连接出现错误");
            mConnectStatus = -1;
            if (statusListener != null) {
                // Passes the configured server type so the listener can react differently for each
                // type.
                statusListener.connectFailure(config.getType());

            }
        }
    };
    private Lock mLock = new ReentrantLock();

    @Override
    public synchronized void openSocket() {
        XsjyLogUtil.i(TAG, "进入连接服务器方法");

        // A call while connecting or connected would open a duplicate connection, so it returns
        // here.
        if (mConnectStatus == 0
                || mConnectStatus == 1) {
            XsjyLogUtil.i(TAG, "跳出连接服务器方法，因为连接状态是:" + SocketLogUtil.getConnectStatusString(mConnectStatus));
            return;
        }
        mConnectStatus = 0;
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttp3Instrumentation.newBuilder()
                    .build();
        }
        Request.Builder builder = new Request.Builder()
                .url(config.getCurrentUrl());
        Request request  ;
        if (!(builder instanceof Request.Builder)) {
            request = builder.build();
        } else {
            request = OkHttp3Instrumentation.build((Request.Builder) builder);
        }
        // 取消之前所有的请求
        mOkHttpClient.dispatcher().cancelAll();
        // 创建本次的 WebSocket
        try {
            // The wait for the lock can be interrupted. On interruption the status is reset to
            // unconnected so a later openSocket can try again, and the interrupt flag is restored
            // for the caller.
            mLock.lockInterruptibly();
            try {
                mOkHttpClient
                        .newWebSocket(request, mSocketListener);
            } finally {
                mLock.unlock();
            }
        } catch (InterruptedException e) {
            mConnectStatus = -1;
            Thread.currentThread().interrupt();
            return;
        }

        // Returns before the connection completes, and onOpen or onFailure sets the final status
        // later.
        XsjyLogUtil.i(TAG, "正在连接服务器，连接地址 = " + config.getCurrentUrl());
    }

    @Override
    public void closeSocket() {
        // Set first so that a socket still opening gets closed in onOpen and reConnect stays off.
        isActiveClose = true;
        if (mWebSocket != null) {
            XsjyLogUtil.i(TAG, "正在断开连接");
            //参数1，关闭的状态码，参数2，关闭的原因
            boolean isClose = mWebSocket.close(1000, null);
            // close returns false when the socket is already closing or closed, so pending calls
            // are cancelled instead.
            if (!isClose) {
                XsjyLogUtil.i(TAG, "断开连接失败，OkHttpClient.dispatcher().cancelAll()");
                mOkHttpClient.dispatcher().cancelAll();
            }
        }

        //即使关闭失败了，也没必要再进行重连
        mConnectStatus = -1;

    }

    @Override
    public boolean sendMessage(String msg) {

        XsjyLogUtil.i(TAG,"底层发送消息");

        boolean isSuccess = false;
        // Sends only while connected, and a null socket or any other status counts as a failure.
        if (mWebSocket != null && mConnectStatus == 1) {
            isSuccess = mWebSocket.send(msg);
            XsjyLogUtil.i(TAG, "发送消息是否成功? " + isSuccess);
        }

        // A failed send also triggers the reconnect, so periodic sends keep retrying a dropped
        // connection.
        if (!isSuccess) {
            XsjyLogUtil.i(TAG, "发送消息失败， 尝试重连");
            reConnect();
        }
        return isSuccess;
    }

    @Override
    public void reConnect() {

        if (isActiveClose) {
            XsjyLogUtil.i(TAG, "不需要重连服务器, 因为主动关闭了连接");
            return;
        }

        if (mConnectStatus == 1
                || mConnectStatus == 0) {

            XsjyLogUtil.i(TAG, "不需要重连服务器, 因为当前连接状态是 = "
                    + SocketLogUtil.getConnectStatusString(mConnectStatus));
            return;
        }

        XsjyLogUtil.i(TAG, "开始重连服务器");

        openSocket();
    }

    @Override
    public void unRegisterLisenter() {
        statusListener = null;
    }

    @Override
    public void registerLisenter(SocketStatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
