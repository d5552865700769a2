// Stand-in for the broker's trading WebSocket server (see StandInServer).
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public final class TradeSocketServer extends WebSocketServer {
    /** What the trading server keeps: shared by every port. */
    public static final class State {
    }

    private final State state;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    private TradeSocketServer(InetSocketAddress address, State state) {
        super(address);
        this.state = state;
    }

    static TradeSocketServer start(String host, int port, SSLContext ctx, State state) throws Exception {
        TradeSocketServer ws = new TradeSocketServer(new InetSocketAddress(host, port), state);
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ctx));
        ws.start();
        if (!ws.started.await(10, TimeUnit.SECONDS) || ws.failure != null) {
            throw new IllegalStateException("wss :" + port + " did not start", ws.failure);
        }
        return ws;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        if (conn == null) {
            failure = e;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
