/*
 * Manages one OkHttp WebSocket over a list of fallback URLs, keeping its state in mConnectStatus
 * and forwarding events to the listener given at construction. Callers set currentService, pass
 * the URLs to initConnectUrls and then call connect, which opens the socket at miCurrPosition. On
 * failure the position moves to the next address in a round-robin and is remembered separately for
 * the real and demo servers, so the next connect tries that address. close cancels a connection
 * still being set up or sends a normal close, and close code 1000 is not passed on.
 */
package com.dallavo.dallavo.net;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

public class SockConnector {
    protected String TAG = "" + this.getClass().getSimpleName().toString();
    /**
     * Values for mConnectStatus, which starts as CLOSED.
     */
    public static final int OPENED = 1;
    public static final int CLOSED = 2;
    public static final int FAILURE = 3;
    public static final int ISCONNECTING = 4;
    public static final int CLOSING = 5;

    private int mConnectStatus = CLOSED;
    OkHttpClient mOkHttpClient;
    RealWebSocket mRealWebSocket;
    int miCurrPosition;
    List<String> mListAddrs;
    WebSocketListener mWebSocketListener;
    /**
     * Chooses which remembered position is read and written; with any other value, such as
     * NONE_SERVER, nothing is stored and the start position is 0.
     */
    private int currentService = SocketHelper.NONE_SERVER;
    /**
     * Last position used for each server kind, which survives later initConnectUrls calls.
     */
    private int lastRealServicePos = 0;
    private int lastDemoServicePos = 0;
    private String type;

    public int getCurrentService() {
        return currentService;
    }

    public void setCurrentService(int currentService) {
        this.currentService = currentService;
    }

    public SockConnector(WebSocketListener listener, String type) {
        this.type = type;
        mOkHttpClient = OkHttp3Instrumentation.newBuilder()
                .addInterceptor(new LogIntercepter())
                .build();
        mWebSocketListener = listener;
        XsjyLogUtil.i(TAG, "SockConnector--->mWebSocketListener:" + mWebSocketListener);
    }

    public void connect() {
        // With a null or empty URL list, connect does nothing and the status stays as it was.
        if (mListAddrs != null && mListAddrs.size() != 0) {
            String nextUrl = getNextUrl();
            // getNextUrl returns "" when the position is out of range, and then no socket is
            // opened.
            if (!StringUtil.isEmpty(nextUrl)) {
                openSocket(nextUrl);
            }
        }
    }

    private void setLastServiceUrlPos(int pos) {
        if (currentService == SocketHelper.REAL_SERVER) {
            lastRealServicePos = pos;
        } else if (currentService == SocketHelper.DEMO_SERVER) {
            lastDemoServicePos = pos;
        }
    }

    private int getLastServiceUrlPos() {
        if (currentService == SocketHelper.REAL_SERVER) {
            return lastRealServicePos;
        } else if (currentService == SocketHelper.DEMO_SERVER) {
            return lastDemoServicePos;
        }
        return 0;
    }

    /**
     * currentService must be set before this call, because it picks which remembered position is
     * restored. For example, a saved demo position of 2 with three URLs starts at 2, but with two
     * URLs it falls back to 0.
     */
    public void initConnectUrls(List<String> urls) {
        miCurrPosition = 0;
        if (urls != null) {
            int lastPos = getLastServiceUrlPos();
            if (lastPos < urls.size()) {
                miCurrPosition = lastPos;
            }
        }
        mListAddrs = urls;
    }

    public void close() {
        XsjyLogUtil.i(TAG, type + "'s SockConnector closing....");
        if (mRealWebSocket != null) {
            if (isMbConnecting()) {
                // A connection still being set up is cancelled and counts as closed at once.
                mRealWebSocket.cancel();
                mConnectStatus = CLOSED;
            } else {
                // 1000 is the normal-closure code. The status is updated later by onClosing and
                // onClosed.
                mRealWebSocket.close(1000, null);
            }
        }
        // Cleared in both branches, so sendMessage fails at once and later callbacks from the old
        // socket can be spotted as stale.
        mRealWebSocket = null;
    }

    public boolean isMbConnecting() {
        return mConnectStatus == ISCONNECTING;
    }

    public boolean isConnected() {
        return mConnectStatus == OPENED;
    }

    public boolean isClosed() {
        // Closing and failure count as closed, so a caller checking this can reconnect without
        // waiting for onClosed.
        return mConnectStatus == CLOSED || mConnectStatus == CLOSING || mConnectStatus == FAILURE;
    }

    public boolean sendMessage(String string) {
        // This returns false before onOpen has marked the socket open, and after close() or onClosed
        // has cleared it.
        if (mRealWebSocket != null && isConnected()) return mRealWebSocket.send(string);
        return false;
    }

    private String getNextUrl() {
        return (mListAddrs != null && mListAddrs.size() > 0 && miCurrPosition < mListAddrs.size()) ? mListAddrs.get(miCurrPosition) : "";
    }

    private void openSocket(String wsurl) {
        mConnectStatus = ISCONNECTING;
        XsjyLogUtil.i(TAG, type + "'s SockConnector try to opening Socket url : " + wsurl);
        Request request = OkHttp3Instrumentation.build(new Request.Builder().url(wsurl));
        mRealWebSocket = (RealWebSocket) mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                XsjyLogUtil.i(TAG, type + "'s SockConnector Open Success response:" + response);
                // A socket that opens after close() cancelled it no longer matches mRealWebSocket,
                // and the status is CLOSED, so it is cancelled and never reported as open.
                if (webSocket != mRealWebSocket && mConnectStatus == CLOSED) {
                    webSocket.cancel();
                    return;
                }
                mConnectStatus = OPENED;
                // Set again here because onOpen can run on another thread before newWebSocket's
                // return value has been stored.
                mRealWebSocket = (RealWebSocket) webSocket;
                mWebSocketListener.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mWebSocketListener.onMessage(webSocket, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                XsjyLogUtil.i(TAG, type + "'s SockConnectoron Closing");
                mConnectStatus = CLOSING;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                XsjyLogUtil.i(TAG, type + "'s SockConnector Closed Success code: " + code + ", reason :" + reason);
                mConnectStatus = CLOSED;
                mRealWebSocket = null;
                if (code != 1000) { // 正常关闭(1000)时不通知外部监听
                    mWebSocketListener.onClosed(webSocket, code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                XsjyLogUtil.i(TAG, type + "'s SockConnector onFailure response:" + response);
                // Failures from a socket that has already been closed are ignored, so they do not
                // move the URL position.
                if (webSocket != mRealWebSocket && mConnectStatus == CLOSED) return;
                mConnectStatus = FAILURE;
                // Moves to the next address and wraps around. For example, with three URLs,
                // position 2 becomes 0.
                miCurrPosition = (miCurrPosition + 1) % mListAddrs.size();
                setLastServiceUrlPos(miCurrPosition);
                mWebSocketListener.onFailure(webSocket, t, response);
            }
        });
    }

    private WebSocketListener mWebSocketListener2 = new WebSocketListener() {

    };
}
