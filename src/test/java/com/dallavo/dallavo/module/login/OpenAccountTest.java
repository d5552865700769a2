/*
 * Walks through opening a demo account against a StandInServer shared by the class. MainActivity
 * launches NewDemoAccountActivity through its static startActivity, and Ui.next returns the Intent
 * each screen starts, which then builds the following activity. askSmsCode gets an SMS code for
 * the phone number, and the test reads the real code from server.http.account.sentSms. A correct
 * code leads to OpenAccountActivity, whose username field shows the new account, and
 * server.accounts confirms that account with the chosen password.
 */
package com.dallavo.dallavo.module.login;

import static com.dallavo.dallavo.Ui.askSmsCode;
import static com.dallavo.dallavo.Ui.next;
import static com.dallavo.dallavo.Ui.tap;
import static com.dallavo.dallavo.Ui.type;
import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.module.main.MainActivity;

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
 * Jobs 31 and 33: a demo account is opened with the picture code and the SMS code, and the
 * "account opened" screen logs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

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
    public void demoAccountOpensAndLogsIn() throws Exception {
        // the Home tab's "开立体验账户" shortcut
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launched from main, so next(main) can pick up the Intent and build the sign-up screen
        // from it.
        NewDemoAccountActivity.startActivity("首页", main);
        NewDemoAccountActivity open = Robolectric.buildActivity(NewDemoAccountActivity.class, next(main)).setup().get();
        type(open, R.id.et_your_name, "李明");
        type(open, R.id.et_input_phone, "13912345678");
        type(open, R.id.et_input_pwd, "abc123");

        // The get-code view starts the request for this number, and the code can then be read from
        // sentSms.
        askSmsCode(server, (TextView) open.findViewById(R.id.tv_get_code), "13912345678");

        // a wrong code is refused
        type(open, R.id.et_code_input, "000000x");
        tap(open.findViewById(R.id.btn_down));
        // showedToast matches any toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast("验证码错误"));

        type(open, R.id.et_code_input, server.http.account.sentSms.get("13912345678"));
        tap(open.findViewById(R.id.btn_down));
        // Only the correct code moves on to the account-opened screen.
        Intent opened = next(open);
        assertEquals(OpenAccountActivity.class.getName(), opened.getComponent().getClassName());

        OpenAccountActivity done = Robolectric.buildActivity(OpenAccountActivity.class, opened).setup().get();
        String account = ((TextView) done.findViewById(R.id.et_username)).getText().toString();
        // The account number comes from the screen itself, so the check shows the server
        // registered the number the user is shown.
        assertNotNull(server.accounts.check(account, "abc123"));
        tap(done.findViewById(R.id.btn_gotohome));
        Intent home = next(done);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Leaving through the home button logs the new account in as a demo user.
        assertEquals(LoginState.TYPE_DEMO, LoginState.instance().getUserType());
    }

    @Test
    public void demoPasswordShortOnceTrimmedIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewDemoAccountActivity.startActivity("首页", main);
        NewDemoAccountActivity open = Robolectric.buildActivity(NewDemoAccountActivity.class, next(main)).setup().get();
        type(open, R.id.et_your_name, "李明");
        // A different number from the first test, so the registration made there cannot affect the
        // taken check below.
        type(open, R.id.et_input_phone, "13912345670");
        // five characters and a trailing space: "abc12" would be sent
        type(open, R.id.et_input_pwd, "abc12 ");

        askSmsCode(server, (TextView) open.findViewById(R.id.tv_get_code), "13912345670");
        type(open, R.id.et_code_input, server.http.account.sentSms.get("13912345670"));
        tap(open.findViewById(R.id.btn_down));
        // The password is judged after trimming, so the trailing space leaves only five characters
        // and the password rule refuses it.
        waitFor(() -> ShadowToast.showedToast("密码必须由6-12位字母和数字组合"));
        assertNull(shadowOf(open).getNextStartedActivity());
        // The number was not registered, so a refused password creates no account.
        assertFalse(server.accounts.taken("13912345670", true));
    }
}
