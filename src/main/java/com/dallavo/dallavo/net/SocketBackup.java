/*
 * Keeps two OkHttp WebSocket connections, one for quotes and one for trading, on a shared client
 * whose socket factory and trust manager SSLUtil builds from the certificate text in Publickey.
 * openSocket starts each connection unless it is already open or pending. The listeners store the
 * socket on open, clear it on close or failure, and pass each event to onSocketOpen,
 * onSocketMessage, onSocketClose or onSocketFailure. Incoming text goes to handleMessage, which
 * reads the message type, parses the message with Gson, stores it in the singleton managers and
 * posts a SocketReceiveEvent on the default EventBus. When the trade socket opens, a login message
 * is sent if a user is logged in.
 */
package com.dallavo.dallavo.net;

import android.util.Log;

import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.google.gson.Gson;
import com.dallavo.dallavo.bean.socket.GroupEntity;
import com.dallavo.dallavo.bean.socket.LoginSendEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.ConfigManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.PriceCache;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SSLUtil;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import org.greenrobot.eventbus.EventBus;

public class SocketBackup {

    public static String wsurl_quote = "wss://quote.example:4430/quote";
    public static String wsurl_trade = "wss://trade.example:4431/trade";

    /**
     * Tags passed as which to the onSocket callbacks so the shared handlers can tell the
     * connections apart; onSocketMessage treats any value other than CONNECT_QUOTE as trade.
     */
    public static int CONNECT_QUOTE = 1;
    public static int CONNECT_TRADE = 2;

    /**
     * PEM text whose bytes the constructor passes to SSLUtil for both the socket factory and the
     * trust manager; the attribute lines above the BEGIN marker are part of those bytes.
     */
    public String Publickey = "Bag Attributes\n" +
            "    localKeyID: 01 00 00 00 \n" +
            "subject=/CN=203.0.113.10\n" +
            "issuer=/CN=203.0.113.10\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBtTCCAR6gAwIBAgIQexfGvpQa7aNO+/atUt5ySDANBgkqhkiG9w0BAQUFADAZ\n" +
            "MRcwFQYDVQQDEw4xMTkuMzcuMTk0LjIxMjAeFw0xNjEyMTQwMzU2NTdaFw0yMTEy\n" +
            "MTQwMzU2NTdaMBkxFzAVBgNVBAMTDjExOS4zNy4xOTQuMjEyMIGfMA0GCSqGSIb3\n" +
            "DQEBAQUAA4GNADCBiQKBgQDMOxLpHGh8I4tJfDqf9bp9P7xdUTjUWsDuTShpiq02\n" +
            "WDUbHzzTjWP5YhMxmdoqEcDIKecHN/fkvCA5pYpelpo3bgxA/rmK+kSvWHHR5xvJ\n" +
            "4nCunhKNXKl3bzBJbL344oEMCXpeyFCo5l9wR8FwnnIbGUzGiLvZEjV2N/RgImtF\n" +
            "zQIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAGkb1pufkr0BvCXBYnt/Qjg3wXOdbuCY\n" +
            "6LtNgE76EDAntGyWJcDtnjqVDOENIjs4Q8JvR0gY/lR/CFvqWYkTy4PaUF2Ar7Zl\n" +
            "l6Rdswnvrm4bRUpxcysARIkCM8b6YPBq6sFnwVov3iPXiIUGNXxw9OK39hXYzuw0\n" +
            "dDkGkC4f0kbE\n" +
            "-----END CERTIFICATE-----\n";

    /**
     * Set when a connect request is issued and cleared in onOpen, onClosed or onFailure, so
     * openSocket does not start a second request while one is pending.
     */
    private boolean connectingQuote;
    private boolean connectingTrade;

    /**
     * Non-null only between onOpen and onClosed or onFailure; while null, the send methods return
     * false and openSocket may connect again.
     */
    private RealWebSocket webSocketQuote;
    private RealWebSocket webSocketTrade;
    private OkHttpClient client;
    private Gson gson;

    private TradeManager tradeManager;
    private SymbolManager symbolManager;
    private PriceCache cacheManager;
    private ConfigManager configManager;

    private OnSocketListener listener;

    private SSLSocketFactory factory;
    private X509TrustManager manager;

    /**
     * Each call builds a separate instance with its own client, sockets and connection state.
     */
    public static SocketBackup newInstance(){
        return new SocketBackup();
    }

    private SocketBackup(){
        gson = new Gson();
        tradeManager= TradeManager.instance();
        symbolManager = SymbolManager.instance();
        cacheManager = PriceCache.instance();
        configManager = ConfigManager.instance();

        // Each SSLUtil call gets its own ByteArrayInputStream over the same bytes, so neither call
        // reads from a stream the other has already advanced.
        String pubKey = Publickey;
        byte[] bytes = pubKey.getBytes();
        factory = SSLUtil.getSSLSocketFactory(new ByteArrayInputStream(bytes));
        manager = SSLUtil.getTrustManager(new ByteArrayInputStream(bytes));

        // pingInterval makes OkHttp ping every 60 seconds on both sockets, since they share this
        // client.
        this.client = OkHttp3Instrumentation.newBuilder()
                .pingInterval(60, TimeUnit.SECONDS)
                .sslSocketFactory(factory, manager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return true;
                    }
                })
                .addInterceptor(new LogIntercepter())
                .build();

    }

    /**
     * 打开报价/交易连接
     */
    public void openSocket(){
        //报价
        if(webSocketQuote == null && !connectingQuote){
            // The flag is raised before newWebSocket, so a second openSocket call made before the
            // handshake ends skips this branch.
            connectingQuote = true;
            Request request = new Request.Builder().url(wsurl_quote).build();
            // The returned socket is not kept; webSocketQuote is set only in onOpen, so
            // sendQuoteMessage returns false until the handshake completes.
            client.newWebSocket(request, listener_Quote);
        }
        //交易
        if(webSocketTrade == null && !connectingTrade){
            connectingTrade = true;
            Request request = new Request.Builder().url(wsurl_trade).build();
            client.newWebSocket(request, listener_Trade);
        }

    }

    /**
     * 关闭报价/交易连接
     */
    public void closeSocket(){
        // Code 1000 is a normal closure. The fields are cleared only when onClosed arrives, so an
        // openSocket call made straight after closeSocket still sees the old socket and opens
        // nothing.
        if(webSocketQuote != null){
            webSocketQuote.close(1000, null);
        }
        if (webSocketTrade != null){
            webSocketTrade.close(1000, null);
        }
    }

    /**
     * Returns OkHttp's send result, which is false if the socket is closing or its outgoing queue
     * is full, or false when no quote socket is open.
     */
    public boolean sendQuoteMessage(String msg){
        if(webSocketQuote != null)
            return webSocketQuote.send(msg);
        return false;
    }

    public boolean sendTradeMessage(String msg){
        if(webSocketTrade != null)
            return webSocketTrade.send(msg);
        return false;
    }


    public WebSocketListener listener_Quote = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connectingQuote = false;
            // The cast relies on the OkHttp client producing RealWebSocket instances.
            webSocketQuote = (RealWebSocket) webSocket;
            onSocketOpen(CONNECT_QUOTE);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onSocketMessage(CONNECT_QUOTE, text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connectingQuote = false;
            webSocketQuote = null;
            onSocketClose(CONNECT_QUOTE, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connectingQuote = false;
            webSocketQuote = null;
            onSocketFailure(CONNECT_QUOTE, t, response);
        }
    };

    public WebSocketListener listener_Trade = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connectingTrade = false;
            webSocketTrade = (RealWebSocket) webSocket;
            onSocketOpen(CONNECT_TRADE);
            // Login runs on every trade-socket open, so each reconnect logs in again while the
            // user stays logged in.
            loginWebSocket();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onSocketMessage(CONNECT_TRADE, text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connectingTrade = false;
            webSocketTrade = null;
            onSocketClose(CONNECT_TRADE, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connectingTrade = false;
            webSocketTrade = null;
            onSocketFailure(CONNECT_TRADE, t, response);
        }
    };

    public void onSocketOpen(final int which) {
        Log.d("test", "onSocketOpen which = " + which);
    }

    public void onSocketMessage(final int which, final String text) {
        // The substring checks only choose the log tag: quote messages containing Type 10 or 5 go
        // to "test", other quote messages go to "SocketHelper", and every trade message goes to
        // "test".
        if(which == CONNECT_QUOTE){
            if (text.contains("\"Type\":10")) {
                Log.d("test", "SocketMessage quote: " + text);
            } else if(text.contains("\"Type\":5")) {
                Log.d("test", "SocketMessage quote: " + text);
            }else{
                Log.d("SocketHelper", "SocketMessage quote: " + text);
            }
        }else{
            Log.d("test", "SocketMessage trade: " + text);
        }

        // Any error from parsing or storing is caught and logged here, so it does not escape into
        // OkHttp's listener callback; in that case no event is posted.
        try {
            handleMessage(text);
        } catch (Throwable t) {
            Log.e("SocketHelper", "handleMessage failed which = " + which, t);
        }
    }

    public void onSocketClose(final int which, int code, String reason) {
        Log.d("test", "onSocketClose which = " + which + " code = " + code + " reason = " + reason);
        if (listener != null)
            listener.onSocketClose(code, reason);
    }

    public void onSocketFailure(final int which, Throwable t, Response response) {
        Log.d("test", "onSocketFailure which = " + which + " Throwable = " + t.getClass().getSimpleName() + " : " + t.getMessage());
        if (listener != null)
            listener.onSocketFailure(t, response != null?response.message():"");
    }

    public void loginWebSocket() {
        // With no logged-in user, nothing is sent and the trade socket stays open without a login.
        if (!LoginState.instance().isUserLogin()){
            return;
        }
        UserManager userm = UserManager.instance();

        String username = userm.getAccount();
        String passwd = userm.getPasswd();
        String msg = LoginSendEntity.JsonString(username, passwd);

        // The boolean result is ignored; when this runs from onOpen, webSocketTrade has just been
        // set.
        sendTradeMessage(msg);
    }

    public void handleMessage(String msg) {
        // Types 0 and 5 are quote data, types 1, 2 and 6 are trade data; for any other type the
        // event is posted with object left unassigned here.
        int type = JsonUtil.getMsgType(msg);
        SocketReceiveEvent event = new SocketReceiveEvent(type, msg);

        //行情
        if(type == 0){
            QuoteEntity quote = gson.fromJson(msg, QuoteEntity.class);
            symbolManager.putQuotes(quote.Data);

            // Each bid can widen the symbol's range on one side only, because of the else: with
            // High 1.20 and Low 1.10, a bid of 1.25 sets High to 1.25, a bid of 1.05 sets Low to
            // 1.05, and a bid of 1.15 changes neither.
            for (QuoteEntity.DataBean bean : quote.Data) {
                cacheManager.add(bean.Symbol, bean);
                SymbolEntity.DataBean symbol = symbolManager.getSymbol(bean.Symbol);
                // Quotes for symbols that SymbolManager does not know are still cached but leave
                // no range to update.
                if(symbol != null){
                    if(bean.Bid > symbol.High)
                        symbol.High = bean.Bid;
                    else if(bean.Bid < symbol.Low)
                        symbol.Low = bean.Bid;
                }
            }

            event.object = quote;

        }
        if(type == 5){
            SymbolEntity entity = gson.fromJson(msg, SymbolEntity.class);
            symbolManager.putSymbols(entity.Data);

            event.object = entity;
        }

        //交易
        if(type == 1){

            // While UserManager has no socket info, trade updates are dropped and the early return
            // also skips the EventBus post.
            if(UserManager.instance().getSocketInfo() == null) return;

            TradeInfoEntity entity = gson.fromJson(msg, TradeInfoEntity.class);
            tradeManager.putTradeInfos(entity.Data);

            event.object = entity;
        }

        if(type == 2){

            if(UserManager.instance().getSocketInfo() == null) return;

            TradeHistoryEntity entity = gson.fromJson(msg, TradeHistoryEntity.class);
            tradeManager.putTradeHistorys(entity.Data);

            event.object = entity;
        }
        if(type == 6){
            GroupEntity entity = gson.fromJson(msg, GroupEntity.class);
            tradeManager.putGroupEntity(entity);

            event.object = entity;
        }
        // Subscribers with EventBus's default thread mode run on the OkHttp callback thread that
        // delivered the message.
        EventBus.getDefault().post(event);
    }

    /**
     * Holds one listener only; a later call replaces the earlier one, and null stops the close and
     * failure notifications.
     */
    public void setSocketListener(OnSocketListener listener){
        this.listener = listener;
    }



    /**
     * Receives close and failure events from both sockets without a which tag, so the callee
     * cannot tell which connection ended.
     */
    public interface OnSocketListener{
        void onSocketClose(int code, String reason);
        void onSocketFailure(Throwable t, String response);
    }

}
