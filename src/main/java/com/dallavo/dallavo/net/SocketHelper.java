/*
 * Maintains one WebSocket connection to a real, demo or quote server and routes its incoming JSON
 * into the app's managers and an EventBus. Callers choose a target with startGuestServer,
 * startRealServer, startDemoServer or retryOpenSocket. Each sets readyConnectServer, closes the
 * socket and schedules openSocket, which reloads the URL list only when the server type changed
 * and then connects. The listener at the bottom sends each socket callback to the onSocket
 * methods. On open it arms the reset flags and sends the login JSON for real or demo.
 * handleMessage decodes msgType, updates the managers and posts a SocketReceiveEvent.
 */
package com.dallavo.dallavo.net;

import android.content.Context;
import android.os.Handler;

import com.dallavo.dallavo.bean.ConfigBean;
import com.dallavo.dallavo.bean.socket.GroupEntity;
import com.dallavo.dallavo.bean.socket.LoginSendEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.ConfigManager;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.PriceCache;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.ReLoginEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

public class SocketHelper {
    protected final String TAG;
    /**
     * CONNECT_TRADE is the "which" value that every listener callback passes on; the server
     * constants are compared with readyConnectServer, the connector's current service and
     * LoginState's user type.
     */
    public static int CONNECT_TRADE = 2;
    public static int GUEST_SERVER = 3;
    public static int DEMO_SERVER = 2;
    public static int REAL_SERVER = 1;
    public static int NONE_SERVER = 0;
    /**
     * Server type the next open targets; it starts as GUEST_SERVER and is set back to NONE_SERVER
     * after each successful open, so a later start or retry must set it again.
     */
    private int readyConnectServer;
    private SockConnector mSockConnector;
    /**
     * Set by the start and retry methods and cleared only when the delayed openSocket runnable
     * runs, so further requests within that 500 ms window are only logged.
     */
    private boolean isLockServer;
    private TradeManager mTradeManager;
    private SymbolManager mSymbolManager;
    private PriceCache mPriceCache;

    private OnSocketListener mOnSocketListener;
    /**
     * Login payload sent on open; if it is empty for a real or demo server, onOpen rebuilds it
     * from UserManager's account and password.
     */
    private String msLoginJson;
    private LoginState mLoginState;
    private Handler handler;
    /**
     * Both flags are set on every open, so the first order list and the first history list after a
     * connect replace the stored ones; later lists are added with put.
     */
    private boolean mbResetTrade;
    private boolean mbResrtHistory;

    /**
     * Handler() binds to the calling thread's Looper, so this must be built on a thread that has
     * one; the delayed openSocket work runs on that thread.
     */
    private SocketHelper(Context context) {
        this.TAG = "" + this.getClass().getSimpleName().toString();
        this.readyConnectServer = GUEST_SERVER;
        this.isLockServer = false;
        this.mTradeManager = TradeManager.instance();
        this.mSymbolManager = SymbolManager.instance();
        this.mPriceCache = PriceCache.instance();
        this.mLoginState = LoginState.instance();
        this.handler = new Handler();
        XsjyLogUtil.i(TAG, "init SocketHelper");

        // The connector gets this class's listener, so every socket callback comes back into this
        // instance.
        mSockConnector = new SockConnector(this.mWebSocketListenerTrade, "Trade");
    }

    /**
     * Each call builds a separate instance with its own connector.
     */
    public static SocketHelper newInstance(Context context) {
        return new SocketHelper(context);
    }

    //连接游客服务器，不发送登录消息
    public void startGuestServer() {
        // Both the lock and the connector's connecting flag must be clear; otherwise the request
        // is only logged and the current connection is kept.
        if (!isLockServer() && !mSockConnector.isMbConnecting()) {
            isLockServer = true;
            XsjyLogUtil.i(TAG, "Login Guest Server. Close the previous Scoket first. this Socket msg : ");
            this.readyConnectServer = GUEST_SERVER;
            // Guest connections never send a login, so the stored JSON is cleared.
            this.msLoginJson = "";
            this.closeSocket();
            this.openSocket();
        } else {
            XsjyLogUtil.i(TAG, "Login Guest Server. login failure !!! because of server is connecting");
        }
    }

    //设置真实服务器
    public void startRealServer(String loginJson) {
        if (!isLockServer() && !mSockConnector.isMbConnecting()) {
            isLockServer = true;
            XsjyLogUtil.i(TAG, "Login Real Server. Close the previous Scoket first.");
            this.readyConnectServer = REAL_SERVER;
            this.msLoginJson = loginJson;
            this.closeSocket();
            this.openSocket();
        } else {
            XsjyLogUtil.i(TAG, "Login Real Server. login failure!!! because of server is connecting");
        }
    }

    //设置模拟服务器
    public void startDemoServer(String loginJson) {
        if (!isLockServer() && !mSockConnector.isMbConnecting()) {
            isLockServer = true;
            XsjyLogUtil.i(TAG, "Login Demo Server. Close the previous Scoket first.");
            this.readyConnectServer = DEMO_SERVER;
            this.msLoginJson = loginJson;
            this.closeSocket();
            this.openSocket();
        } else {
            XsjyLogUtil.i(TAG, "Login Demo Server. login failure!!! because of server is connecting");
        }
    }

    //初始化Socket连接地址
    private void initSocketUrls() {
        // A real target reads TradeServer.Trade and a demo target reads DemoTradeServer.Trade; any
        // other value, including GUEST_SERVER, falls through to QuoteServer.
        ConfigBean configBean = ConfigManager.instance().getConfig();
        List<String> listUrl;
        if (this.readyConnectServer == REAL_SERVER) {
            listUrl = configBean.TradeServer.Trade;
        } else if (this.readyConnectServer == DEMO_SERVER) {
            listUrl = configBean.DemoTradeServer.Trade;
        } else {
            listUrl = configBean.QuoteServer;
        }
        if (mSockConnector != null) {
            // The current service is recorded along with the URLs so that openSocket's comparison
            // matches on the next request for the same type.
            mSockConnector.setCurrentService(this.readyConnectServer);
            mSockConnector.initConnectUrls(listUrl);
        }
    }

    //掉线重新连接socket
    public void retryOpenSocket() {
        // Unlike the start methods, only the lock is checked. The target comes from the stored
        // user type and msLoginJson keeps its last value, so a real or demo reconnect resends the
        // previous login, or rebuilds it if empty.
        if (!isLockServer()) {
            isLockServer = true;
            readyConnectServer = LoginState.instance().getUserType();
            closeSocket();
            openSocket();
        }
    }

    private void openSocket() {
        // Runs 500 ms later on the handler's thread. The lock is released first, even when
        // connecting is skipped because the connector is still connected or connecting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                XsjyLogUtil.i(TAG, "openSocket ==" + mSockConnector.isConnected() + ", " + mSockConnector.isMbConnecting());
                isLockServer = false;
                if (!mSockConnector.isConnected() && !mSockConnector.isMbConnecting()) {
                    XsjyLogUtil.i(TAG, "open socket, current service = " + mSockConnector.getCurrentService()
                            + ", readyserver = " + readyConnectServer);
                    //连接服务器类型和上次连接服务器类型不一样，重设更新url地址
                    if (mSockConnector.getCurrentService() != readyConnectServer) {
                        initSocketUrls();
                    }
                    mSockConnector.connect();
                }
            }
        }, 500);
    }

    public void closeSocket() {
        mSockConnector.close();
    }

    public boolean isConnected() {
        return mSockConnector.isConnected();
    }

    public boolean isConnecting() {
        return mSockConnector.isMbConnecting();
    }

    public boolean isLockServer() {
        return isLockServer;
    }

    public boolean isClosed() {
        return mSockConnector.isClosed();
    }

    /**
     * Returns false without touching the connector while it is not connected; otherwise returns
     * the connector's own result.
     */
    public boolean sendMessage(String msg) {
        return isConnected() && mSockConnector.sendMessage(msg);
    }


    /**
     * The which argument is not used; the listener is told first, then a TYPE_RECONN event is
     * posted on every open, the first one included.
     */
    public void onSocketOpen(int which) {
        if (mOnSocketListener != null) {
            mOnSocketListener.onSocketOpen();
        }
        SocketReceiveEvent receiveEvent = new SocketReceiveEvent(SocketReceiveEvent.TYPE_RECONN);
        EventBus.getDefault().post(receiveEvent);
    }

    public void onSocketMessage(int which, String text) {
        // Catching Throwable means a malformed message, or one with missing fields, is logged and
        // dropped instead of reaching the socket callback.
        try {
            handleMessage(text);
        } catch (Throwable tr) {
            XsjyLogUtil.e(TAG, "handleMessage failed which = " + which + " : " + tr);
        }
    }

    public void onSocketClose(int which, int code, String reason) {
        XsjyLogUtil.i(TAG, "onSocketClose--which:" + which + "code:" + code + ", reason:" + reason);
        if (mOnSocketListener != null) {
            mOnSocketListener.onSocketClose(code, reason);
        }
    }

    public void onSocketFailure(int which, Throwable t, Response response) {
        XsjyLogUtil.i(TAG, "onSocketFailure--which:" + which + ", response:" + response);
        if (mOnSocketListener != null) {
            // Failures can arrive without an HTTP response; the listener then receives an empty
            // message string.
            mOnSocketListener.onSocketFailure(t, response != null ? response.message() : "");
        }
    }

    public void jumpToReLogin() {
        XsjyLogUtil.i(TAG, "login fail, goto loginActivity!");
        // Logs out before posting ReLoginEvent, so subscribers see the logged-out state.
        LoginHelper.logoutAndExit();
        EventBus.getDefault().post(new ReLoginEvent());
    }

    public void handleMessage(String text) {
        // The listener receives the raw text before any parsing. The event is built up front with
        // the type and text, and each branch attaches its parsed object.
        if (mOnSocketListener != null) {
            mOnSocketListener.onReceiveMessage(text);
        }

        int msgType = JsonUtil.getMsgType(text);
        SocketReceiveEvent receiveEvent = new SocketReceiveEvent(msgType, text);
        if (msgType == 0) {//报价
            QuoteEntity quoteEntity = JsonUtil.fromJson(text, QuoteEntity.class);
            // A quote batch with missing or empty Data returns here, so no event is posted for it;
            // the other types all reach the post at the end.
            if (quoteEntity.Data == null || quoteEntity.Data.isEmpty()) {
                return;
            }
            receiveEvent.object = quoteEntity;
            mSymbolManager.putQuotes(quoteEntity.Data);
            // Each quote is also cached under its Symbol, so a later quote for the same symbol is
            // added under the same key.
            for(QuoteEntity.DataBean data : quoteEntity.Data) {
                mPriceCache.add(data.Symbol, data);
            }
        } else if (msgType == 1) {//当前订单信息
            XsjyLogUtil.i(TAG, "handleMessage--->当前订单信息:" + text);
            TradeInfoEntity tradeInfo = JsonUtil.fromJson(text, TradeInfoEntity.class);
            // The flag is cleared once it is used, so only the first order message after an open
            // clears the current trades.
            if (mbResetTrade) {
                mTradeManager.clearCurrTrade();
                mbResetTrade = false;
            }
            mTradeManager.putTradeInfos(tradeInfo.Data);
            receiveEvent.object = tradeInfo;
        } else if (msgType == 2) {//历史单信息
            XsjyLogUtil.i(TAG, "handleMessage--->历史订单信息:" + text);
            TradeHistoryEntity tradeHistory = JsonUtil.fromJson(text, TradeHistoryEntity.class);
            // Same one-shot reset as above, for history orders.
            if(mbResrtHistory){
                mTradeManager.clearHistoryTrade();
                mbResrtHistory = false;
            }
            mTradeManager.putTradeHistorys(tradeHistory.Data);
            receiveEvent.object = tradeHistory;
        } else if (msgType == 3) {//下单请求
            XsjyLogUtil.i(TAG, "handleMessage--->下单请求:" + text);
        } else if (msgType == 4) {//下单结果
            XsjyLogUtil.i(TAG, "handleMessage--->下单结果:" + text);
        } else if (msgType == 5) {//保存品类数据
            XsjyLogUtil.i(TAG, "handleMessage--->保存品类数据:" + text);
            SymbolEntity symbolEntity = JsonUtil.fromJson(text, SymbolEntity.class);
            mSymbolManager.putSymbols(symbolEntity.Data);
            receiveEvent.object = symbolEntity;
        } else if (msgType == 6) {//保存组别
            GroupEntity groupEntity = JsonUtil.fromJson(text, GroupEntity.class);
            mTradeManager.putGroupEntity(groupEntity);
            XsjyLogUtil.i(TAG, "handleMessage--->保存组别:" + text);
            // Data must be present, or the exception is caught in onSocketMessage and no event is
            // posted. A currency containing "usd" in any case, such as "USD", gives money type 1;
            // anything else, such as "EUR", gives 2.
            String moneyType = groupEntity.Data.Currency;
            if (moneyType.toLowerCase().contains("usd")) {
                mLoginState.setMoneyType(1);
            } else {
                mLoginState.setMoneyType(2);
            }
            receiveEvent.object = groupEntity;
        } else if (msgType == 7) {//登录请求
            XsjyLogUtil.i(TAG, "handleMessage--->登录请求:" + text);
        } else if (msgType == 8) {//登录结果
            XsjyLogUtil.i(TAG, "handleMessage--->登录结果:" + text);
            int resCode = JsonUtil.getMsgResult(text);
            // The login result is stored only when LoginState reports a user login and the result
            // code is 0; guest logins and failed logins are only logged.
            if (mLoginState.isUserLogin() && resCode == 0) {
                UserManager.instance().putSocketInfo(text);
            }
        } else if (msgType == 9) {//请求k线图
            XsjyLogUtil.i(TAG, "handleMessage--->请求k线图:" + text);
        } else if (msgType == 10) {//K线数据
            XsjyLogUtil.i(TAG, "handleMessage--->K线数据:" + text);
        } else if (msgType == 11) {//账户信息
            XsjyLogUtil.i(TAG, "handleMessage--->账户信息:" + text);
            // Account info is stored with no login or result check.
            UserManager.instance().putSocketInfo(text);
        } else if (msgType == 12) {//请求历史交易
            XsjyLogUtil.i(TAG, "handleMessage--->请求历史交易:" + text);
        } else if (msgType == 13) {//历史交易数据
            XsjyLogUtil.i(TAG, "handleMessage--->历史交易数据:" + text);
        }

        // Types that only log, such as 3, 4, 7, 9, 10, 12 and 13, and unknown types are still
        // posted, with a null object.
        EventBus.getDefault().post(receiveEvent);
    }

    public void setSocketListener(OnSocketListener socketListener) {
        // There is one listener; setting another replaces it, and null turns off the callbacks.
        this.mOnSocketListener = socketListener;
    }

    public interface OnSocketListener {
        void onSocketOpen();

        void onReceiveMessage(String text);

        void onSocketClose(int code, String reason);

        void onSocketFailure(Throwable t, String msg);
    }


    //=======================================创建WebSocket，和服务器通信================================
    public WebSocketListener mWebSocketListenerTrade = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            int which = CONNECT_TRADE;
            onSocketOpen(which);
            // The reset flags are set on each open, so the next order and history lists start
            // fresh.
            mbResetTrade = true;
            mbResrtHistory = true;
            // 连接成功后向真实/模拟服务器发送登录消息
            XsjyLogUtil.i(TAG, "mWebSocketListener, Trade Socket Open Success ! Now ready to send login message!" );

            // Only real and demo targets log in; a guest socket just opens and waits for quotes.
            if (readyConnectServer == DEMO_SERVER || readyConnectServer == REAL_SERVER) {
                if (StringUtil.isEmpty(msLoginJson)) {
                    XsjyLogUtil.i(TAG, "Login messages loingJson is Empty, get newJson");
                    UserManager userManager = UserManager.instance();
                    String account = userManager.getAccount();
                    String passwd = userManager.getPasswd();
                    msLoginJson= LoginSendEntity.JsonString(account, passwd);
                }
                XsjyLogUtil.i(TAG, "Login messages were sent!");
                webSocket.send(msLoginJson);
            }
            // This reset runs whether or not a login was sent.
            readyConnectServer = NONE_SERVER;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Every callback is tagged CONNECT_TRADE, since this listener serves the only
            // connector.
            int which = CONNECT_TRADE;
            onSocketMessage(which, text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            int which = CONNECT_TRADE;
            onSocketClose(which, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            int which = CONNECT_TRADE;
            onSocketFailure(which, t, response);
        }
    };


}
