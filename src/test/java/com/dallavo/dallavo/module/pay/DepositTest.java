/*
 * Walks a real account's deposit from the Trade tab through the app's deposit screens, the payment
 * plug-in's channel screen and the payment control, to the result page. Each test logs in a fresh
 * account holding 1000 and points the plug-in's static settings at the local server's gateway. The
 * payment control's resultForTests decides what it reports. It is reset after each test, so a test
 * that sets nothing sees the unpaid outcome.
 */
package com.dallavo.dallavo.module.pay;

import static com.dallavo.dallavo.module.trade.TradeSession.click;
import static com.dallavo.dallavo.module.trade.TradeSession.launch;
import static com.dallavo.dallavo.module.trade.TradeSession.openTab;
import static com.dallavo.dallavo.module.trade.TradeSession.startNext;
import static com.dallavo.dallavo.module.trade.TradeSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.module.trade.TradeSession;
import com.dallavo.dallavo.net.Api;
import com.welsalia.plugin.activity.WelsaliaChannelActivity;
import com.welsalia.plugin.util.AppConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.PayGateway;
import standin.StandInServer;

/**
 * Job 37, a real account's deposit from the Trade tab: the deposit screen, the confirmation, the
 * payment plug-in and the UnionPay control (stand-ins: nothing is paid unless a test says so), to
 * the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    static StandInServer server;
    Accounts.Account account;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void logInRealAccount() {
        // A new account per test, so the account number on the result page belongs to this test.
        account = TradeSession.newAccount(server, false, 1000);
        TradeSession.login(account);
        // The plug-in's gateway address and key are not in its sources: point it at the stand-in.
        AppConstants.serverUrl = PayGateway.URL;
        AppConstants.CHANNEL_URL = PayGateway.URL;
        AppConstants.PUBLIC_KEY = server.http.gateway.publicKey();
        server.http.gateway.gateway = "UNIONPAY";
    }

    @After
    public void logOut() {
        // Resets to null so the next test's payment reports unpaid unless that test sets a result
        // itself.
        com.unionpay.uppay.PayActivity.resultForTests = null;
        TradeSession.logout();
    }

    /** Taps the Trade tab's deposit button, and types the amount on the deposit screen once the rate is in. */
    static Activity depositScreen(Class<? extends Activity> type, String usd) {
        MainActivity main = launch(MainActivity.class, null);
        openTab(main, "交易");
        click(main.findViewById(R.id.btn_deposit));
        // The deposit screen starts asynchronously after the tap.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity submit = startNext(main, type);
        TextView rmb = submit.findViewById(R.id.tv_rmb);
        EditText money = submit.findViewById(R.id.et_money);
        // The amount is typed again on every poll until the rate line shows 美元= followed by a
        // non-zero digit, so the amount is on screen once the rate has loaded. A null amount
        // leaves the field untouched.
        waitFor(() -> {
            if (usd != null) money.setText(usd);
            return rmb.getText().toString().matches("美元=[1-9].*");
        });
        return submit;
    }

    Activity payAndReachResult() {
        Activity submit = depositScreen(SubmitActivity.class, "100");
        click(submit.findViewById(R.id.btn_ok));
        // The confirmation leads to the app's own PayActivity, not to the payment control's class
        // of the same name.
        Activity pay = startNext(submit, PayActivity.class);
        click(pay.findViewById(R.id.btn_confirm));
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WelsaliaChannelActivity channel = startNext(pay, WelsaliaChannelActivity.class);

        // The channel screen starts the payment control for a result rather than with a plain
        // start.
        waitFor(() -> shadowOf(channel).peekNextStartedActivityForResult() != null);
        Intent control = shadowOf(channel).getNextStartedActivityForResult().intent;
        // The control is built from that intent. receiveResult then hands its result code and
        // intent back to the channel screen, completing the round trip.
        Activity unionPay = launch(com.unionpay.uppay.PayActivity.class, control);
        shadowOf(channel).receiveResult(control, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        return startNext(channel, PayResultActivity.class);
    }

    @Test
    public void depositReachesTheResultPageUnpaid() {
        Activity result = payAndReachResult();
        assertEquals(View.VISIBLE, result.findViewById(R.id.vg_failed).getVisibility());
        // With no result set, the control reports nothing paid and the page names that as the
        // reason.
        assertEquals("失败原因：未支付", TradeSession.text(result.getWindow().getDecorView(), R.id.tv_failed_reason));
    }

    @Test
    public void depositPaidShowsTheOrder() {
        com.unionpay.uppay.PayActivity.resultForTests = "success";
        Activity result = payAndReachResult();
        View page = result.getWindow().getDecorView();
        assertEquals(View.VISIBLE, result.findViewById(R.id.vg_sucess).getVisibility());
        // The typed 100 is shown in dollars, next to the logged-in account.
        assertEquals("$100", TradeSession.text(page, R.id.tv_jine));
        assertEquals(account.login, TradeSession.text(page, R.id.tv_account));
    }

    @Test
    public void amountOverTheLimitGoesToTheWebDepositPage() {
        Activity submit = depositScreen(SubmitActivity.class, "300");
        click(submit.findViewById(R.id.btn_ok));
        // An amount of 300 skips the in-app flow: the web deposit page opens at once with no wait,
        // and the deposit screen finishes. Since 100 stays in the app flow, the limit lies between
        // the two amounts.
        Intent web = shadowOf(submit).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Api.WebViewUrl.DEPOSITS_URL, web.getStringExtra("url"));
        assertTrue(submit.isFinishing());
    }
}
