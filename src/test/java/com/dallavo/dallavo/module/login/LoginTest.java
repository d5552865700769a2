/*
 * Logs in through LoginActivity against a StandInServer shared by the class. Each test opens the
 * screen with Ui.openLogin, then logIn fills the form on one tab (0 for the real account, 1 for
 * the demo account) and taps the login button. Success shows as the activity finishing, after
 * which LoginState holds the user type and UserManager holds the account and the socket login
 * data. Ui.releaseEventBus runs before each test and Ui.settle after it.
 */
package com.dallavo.dallavo.module.login;

import static com.dallavo.dallavo.Ui.openLogin;
import static com.dallavo.dallavo.Ui.page;
import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Job 29: log in with a real or a demo account (HTTP login, then the socket login); a wrong
 * password is refused and the user stays a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void releaseEventBus() throws Exception {
        Ui.releaseEventBus();
    }

    @After
    public void settle() {
        Ui.settle();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static void logIn(LoginActivity login, int tab, String account, String password) {
        // Runs the work queued on the main thread first, so the tab's form exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View form = page(login, tab);
        ((EditText) form.findViewById(R.id.et_username)).setText(account);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        form.findViewById(R.id.iv_login).performClick();
    }

    @Test
    public void realLoginReachesTheTradingServer() throws Exception {
        // openLogin(true) is paired with the real tab and openLogin(false) with the demo tab in
        // these tests.
        final LoginActivity login = openLogin(true);
        logIn(login, 0, "800001", "abc123");
        waitFor(login::isFinishing);
        assertEquals(LoginState.TYPE_REAL, LoginState.instance().getUserType());
        assertEquals("800001", UserManager.instance().getRealAccount());
        // The socket login's Data.Login matches too, so the socket login followed the HTTP login.
        assertEquals("800001", UserManager.instance().getSocketInfo().Data.Login);
    }

    @Test
    public void aMobileNumberLogsInToItsAccount() throws Exception {
        final LoginActivity login = openLogin(true);
        // A mobile number in the account field logs in to the account registered with it, 800001.
        logIn(login, 0, "13800000001", "abc123");
        waitFor(login::isFinishing);
        assertEquals("800001", UserManager.instance().getSocketInfo().Data.Login);
    }

    @Test
    public void demoLoginWithoutRememberKeepsNoPassword() throws Exception {
        final LoginActivity login = openLogin(false);
        shadowOf(Looper.getMainLooper()).idle();
        // One tap clears the remember box, which MyApplication.isSava reflects at once.
        page(login, 1).findViewById(R.id.checkbox_save).performClick();
        assertFalse(MyApplication.isSava);
        logIn(login, 1, "900001", "abc123");
        waitFor(login::isFinishing);
        assertEquals(LoginState.TYPE_DEMO, LoginState.instance().getUserType());
        // Without remember, the stored demo password is the empty string.
        assertEquals("", UserManager.instance().getDemoPasswd());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity login = openLogin(true);
        logIn(login, 0, "800001", "wrong");
        waitFor(() -> "账户或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal the screen stays open and the user type stays guest.
        assertFalse(login.isFinishing());
        assertEquals(LoginState.TYPE_GUEST, LoginState.instance().getUserType());
    }
}
