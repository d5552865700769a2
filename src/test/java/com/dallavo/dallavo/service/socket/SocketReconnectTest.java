package com.dallavo.dallavo.service.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallavo.dallavo.bean.ConfigBean;
import com.dallavo.dallavo.bean.socket.LoginSendEntity;
import com.dallavo.dallavo.database.manager.ConfigManager;
import com.dallavo.dallavo.event.LoginSocketFailureEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The socket's recovery from a failed connect, through SocketManager / SocketHelper / SocketClient
 * against the stand-in trading server: a real login moves on to the next trade URL after a
 * failure, and a guest connection retries by itself until the server is back.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketReconnectTest {
    /** Nothing listens on this port: the connect is refused at once. */
    private static final String REFUSED = "wss://tradeapi5.broker.example:4439/trade";
    private static final String TRADE = "wss://tradeapi.broker.example:4431/trade";
    private static final String QUOTE = "wss://tradeapi2.broker.example:4430/quote";

    private static StandInServer server;

    private final List<Object> events = new CopyOnWriteArrayList<>();
    private String defaults;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void listen() {
        defaults = JsonUtil.toJson(ConfigManager.instance().getConfig());
        EventBus.getDefault().register(this);
    }

    @After
    public void restore() {
        EventBus.getDefault().unregister(this);
        SocketManager.getInstance().close();
        ConfigManager.instance().putConfig(defaults);
    }

    @Subscribe
    public void onFailure(LoginSocketFailureEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onMessage(SocketReceiveEvent event) {
        events.add(event.type);
    }

    /** Server lists as a remote config would give them (the other hosts stay as they are). */
    private static void useServers(List<String> quote, List<String> trade) {
        ConfigBean bean = ConfigManager.instance().getConfig();
        bean.QuoteServer = quote;
        bean.TradeServer.Trade = trade;
        ConfigManager.instance().putConfig(JsonUtil.toJson(bean));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private LoginSocketFailureEvent failure() {
        for (Object e : events) {
            if (e instanceof LoginSocketFailureEvent) return (LoginSocketFailureEvent) e;
        }
        return null;
    }

    /** Logs in the real account and waits for the socket's answer: a login result or a failure. */
    private boolean loginReal() throws InterruptedException {
        events.clear();
        SocketManager.getInstance().login(LoginSendEntity.JsonString("800001", "abc123"), SocketSendEvent.TYPE_REAL);
        waitFor(() -> failure() != null || events.contains(8));
        return events.contains(8);
    }

    @Test
    public void aRealLoginMovesToTheNextTradeUrlAfterAFailedConnect() throws Exception {
        useServers(Arrays.asList(QUOTE), Arrays.asList(REFUSED, TRADE));
        SocketManager manager = SocketManager.getInstance();
        if (loginReal()) {
            // the position pointed at the working URL; the next one is the refused one
            manager.moveToNextUrl(SocketSendEvent.TYPE_REAL);
            assertTrue(!loginReal());
        }
        assertEquals(SocketSendEvent.TYPE_REAL, failure().getType());

        // what the login screens do on the failure event, then the user's next login
        manager.moveToNextUrl(SocketSendEvent.TYPE_REAL);
        assertTrue(loginReal());
        waitFor(() -> events.contains(6) && events.contains(5) && events.contains(11));
    }

    @Test
    public void aGuestConnectionRetriesUntilTheServerIsBack() throws Exception {
        useServers(Arrays.asList(QUOTE), Arrays.asList(TRADE));
        server.stop();
        events.clear();
        SocketManager.getInstance().login("", SocketSendEvent.TYPE_GUEST);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        server = StandInServer.start();
        // the ping timer (6 s) finds the socket closed and reconnects
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> events.contains(5) && events.contains(0));
        assertTrue(events.contains(SocketReceiveEvent.TYPE_RECONN));
    }
}
