/*
 * Walks through opening a real account against a StandInServer shared by the class: name, identity
 * number, phone and password are typed on NewRealAccountActivity, which MainActivity launches
 * through its static startActivity. askSmsCode, started from the picture verification view, gets
 * the SMS code, and a wrong code is refused before the recorded one is typed. The account-opened
 * screen shows the new account, which server.accounts confirms. Its deposit button opens
 * MyWebViewActivity and leaves the user logged in as real.
 */
package com.dallavo.dallavo.module.login;

import static com.dallavo.dallavo.Ui.askSmsCode;
import static com.dallavo.dallavo.Ui.next;
import static com.dallavo.dallavo.Ui.tap;
import static com.dallavo.dallavo.Ui.type;
import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Job 32: a real account is opened with the picture code and the SMS code, and the "account
 * opened" screen logs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class RealAccountTest {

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

    @Test
    public void realAccountOpensAndLogsIn() throws Exception {
        // the Home tab's "开立真实账户" shortcut
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launched from main, so next(main) returns the Intent that builds the sign-up screen.
        NewRealAccountActivity.startActivity("首页-开立真实账户", main);
        NewRealAccountActivity open = Robolectric.buildActivity(NewRealAccountActivity.class, next(main)).setup().get();
        type(open, R.id.et_name, "王芳");
        type(open, R.id.et_identity, "11010519491231002X");
        type(open, R.id.et_phone, "13812345678");
        type(open, R.id.et_input_pwd, "abc123");

        // The picture verification view starts the request, and the SMS code is then looked up in
        // sentSms by phone number.
        askSmsCode(server, (TextView) open.findViewById(R.id.tv_picture_verification), "13812345678");

        // a wrong code is refused
        type(open, R.id.et_code, "000000x");
        tap(open.findViewById(R.id.btn_ok));
        // Only the toast is shown, and no screen is started until the correct code is typed below.
        waitFor(() -> ShadowToast.showedToast("验证码错误"));

        type(open, R.id.et_code, server.http.account.sentSms.get("13812345678"));
        tap(open.findViewById(R.id.btn_ok));
        // The correct code leads on to OpenAccountActivity.
        Intent opened = next(open);
        assertEquals(OpenAccountActivity.class.getName(), opened.getComponent().getClassName());

        OpenAccountActivity done = Robolectric.buildActivity(OpenAccountActivity.class, opened).setup().get();
        String account = ((TextView) done.findViewById(R.id.et_username)).getText().toString();
        // The number read off the screen is checked against the server with the chosen password.
        assertNotNull(server.accounts.check(account, "abc123"));
        // The deposit button, not the home button, is the way out for a real account.
        tap(done.findViewById(R.id.btn_gotodeposit));
        Intent deposit = next(done);
        assertEquals(MyWebViewActivity.class.getName(), deposit.getComponent().getClassName());
        // Reaching the deposit page leaves the user type set to real.
        assertEquals(LoginState.TYPE_REAL, LoginState.instance().getUserType());
    }
}
