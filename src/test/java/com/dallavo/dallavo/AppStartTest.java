package com.dallavo.dallavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.view.realtime.RealTimeConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;
import standin.StandInServer;

/**
 * Job 1, the start: the host creates MyApplication, which readies what the screens need before
 * any of them opens and makes the user a guest with live guest quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void applicationStartsAGuestWithQuotesStoragePriceColours() throws Exception {
        MyApplication app = MyApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertEquals(LoginState.TYPE_GUEST, LoginState.instance().getUserType());
        // the guest quote socket brings the symbols, then their quotes
        for (int i = 0; i < 100 && !SymbolManager.instance().hasQuote("GOLD"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(SymbolManager.instance().hasQuote("GOLD"));
        // prices going up are red and going down green until the user picks otherwise
        assertEquals(ContextCompat.getColor(app, R.color.red), RealTimeConfig.UP_COLOR);
        assertEquals(ContextCompat.getColor(app, R.color.green), RealTimeConfig.DOWN_COLOR);
        // the home page's cache lives in Paper
        Paper.book("start").write("k", "v");
        assertEquals("v", Paper.book("start").read("k"));
    }
}
