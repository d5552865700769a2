// Stand-in for the broker's servers (they can't be had here): the HTTP API on every host the app
// names (HttpApi) and the trading WebSocket server (TradeSocketServer), on 127.0.0.1. The app
// reaches it through the hosts file and trust store named in the README; no URL in the app changes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String BIND = "127.0.0.1";
    /** The WebSocket ports the app's socket URLs name. */
    static final int[] WS_PORTS = {4430, 4431, 4441};

    public final Accounts accounts = Accounts.load();
    public final HttpApi http = new HttpApi(accounts);
    public final TradeSocketServer.State trade = new TradeSocketServer.State(accounts);

    {
        http.account.funds = trade::deposit;
        http.deposit.funds = trade::deposit;
    }

    private HttpServer plain;
    private HttpsServer secure;
    private ExecutorService pool;
    private final List<TradeSocketServer> sockets = new ArrayList<>();

    /** Starts on the ports the app uses, with the key store that src/build/gen-tls.sh made. */
    public static StandInServer start() throws Exception {
        String keystore = System.getProperty("standin.keystore", "target/tls/server.p12");
        String password = System.getProperty("standin.password", "changeit");
        return new StandInServer().start(keystore, password);
    }

    public StandInServer start(String keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        plain = HttpServer.create(new InetSocketAddress(BIND, 80), 0);
        plain.createContext("/", this::handle);
        plain.setExecutor(pool);
        plain.start();
        secure = HttpsServer.create(new InetSocketAddress(BIND, 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(ctx));
        secure.createContext("/", this::handle);
        secure.setExecutor(pool);
        secure.start();
        for (int port : WS_PORTS) {
            sockets.add(TradeSocketServer.start(BIND, port, ctx, trade));
        }
        return this;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        HttpApi.Reply reply = http.handle(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"),
                ex.getRequestURI(), ex.getRequestHeaders(), body);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public void stop() throws InterruptedException {
        for (TradeSocketServer ws : sockets) {
            ws.stop(1000);
        }
        if (secure != null) secure.stop(0);
        if (plain != null) plain.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** For a person running the app: starts the servers and keeps them up. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers up on " + BIND + " (HTTP 80, HTTPS 443, WSS 4430/4431/4441)");
        Thread.currentThread().join();
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
