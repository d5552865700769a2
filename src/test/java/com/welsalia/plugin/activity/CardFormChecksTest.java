/*
 * Drives the quick-pay flow through its real activities against the in-process gateway: channel
 * screen, card form, bank list and result screen. Robolectric builds each activity separately, so
 * every screen change is caught with waitForStarted and fed into the next build by hand.
 * Background network replies are awaited by waitFor, which idles the main looper between checks.
 * Gateway state (paid flag, request log) is reset before each test, and sent() counts what reached
 * it.
 */
package com.welsalia.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.widget.CleanEditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.PayGateway;
import standin.StandInServer;

/**
 * The quick-pay card form (WelsaliaPayActivity) as the channel screen opens it, against the
 * stand-in gateway: its checks of the card, the SMS code and the gateway's answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardFormChecksTest {

    /** Passes the Luhn check; the same number with its last digit changed does not. */
    static final String CARD = "6222020000000000000";
    /**
     * The same number the ID-card check accepts in InputRulesTest, so only the card fields can
     * fail the form's checks.
     */
    static final String ID = "11010519491231002X";

    /**
     * Started once for the class and shared by every test; only the gateway's flag and log are
     * reset per test.
     */
    static StandInServer server;
    PayGateway gateway;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void pointAtGateway() {
        gateway = server.http.gateway;
        // Clearing the log makes sent() count only this test's requests.
        gateway.paid = false;
        gateway.requests.clear();
        AppConstants.serverUrl = PayGateway.URL;
        AppConstants.CHANNEL_URL = PayGateway.URL;
        AppConstants.PUBLIC_KEY = gateway.publicKey();
    }

    static String requestXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><welsalia><request>"
                + "<merchant_code>1000001</merchant_code><notify_url>https://crmapi.broker.example/n</notify_url>"
                + "<interface_version>V3.0</interface_version><sign_type>RSA-S</sign_type><sign>s%2Bg</sign>"
                + "<trade><order_no>D1</order_no><order_time>2026-01-01 10:00:00</order_time>"
                + "<order_amount>650</order_amount><product_name>deposit</product_name><redo_flag>1</redo_flag>"
                + "<product_code></product_code><product_num></product_num><product_desc></product_desc>"
                + "<extra_return_param></extra_return_param><extend_param></extend_param></trade></request></welsalia>";
    }

    /** The form as the channel screen opens it, after its sign query came back and a credit card bank was picked. */
    WelsaliaPayActivity openFormWithCreditBank() throws Exception {
        // The channel lookup hands out the token the form goes on with.
        gateway.gateway = "QUICKPAY";
        // ActivityName names the screen the result screen hands the final XML to, checked at the
        // end of the paid test.
        Intent channel = new Intent().putExtra("xml", requestXml())
                .putExtra("ActivityName", "com.dallavo.dallavo.module.pay.PayResultActivity");
        WelsaliaChannelActivity loading = Robolectric.buildActivity(WelsaliaChannelActivity.class, channel).setup().get();
        Intent form = waitForStarted(loading);
        WelsaliaPayActivity pay = Robolectric.buildActivity(WelsaliaPayActivity.class, form).setup().get();
        // The form shows a dialog while its sign query runs. Waiting for it to exist and be
        // dismissed means the query came back, and the card field is still hidden then.
        waitFor(() -> pay.dialog != null && !pay.dialog.isShowing());
        assertEquals(View.GONE, pay.layoutCardNo.getVisibility());

        pay.findViewById(300001).performClick();
        Intent banks = waitForStarted(pay);
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class, banks).setup().get();
        ListView rows = (ListView) find(list.getWindow().getDecorView(), ListView.class).get(0);
        shadowOf(rows).performItemClick(0);
        // The bank list was built apart from the form, so its result code and intent are delivered
        // to the form by hand.
        shadowOf(pay).receiveResult(banks, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Picking a bank is what reveals the card number field.
        assertEquals(View.VISIBLE, pay.layoutCardNo.getVisibility());
        return pay;
    }

    void fill(WelsaliaPayActivity pay, String card) {
        // Relies on the first five CleanEditText fields in view-tree order being card, expiry
        // (MMYY), three-digit code, name and ID. Fewer fields throw IndexOutOfBoundsException.
        List<View> fields = find(pay.layoutRoot, CleanEditText.class);
        String[] values = {card, "1299", "123", "张三", ID};
        for (int i = 0; i < values.length; i++) {
            ((CleanEditText) fields.get(i)).setText(values[i]);
        }
    }

    void submit(WelsaliaPayActivity pay, String code) {
        pay.edValidateCode.setText(code);
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at the current uptime is dispatched; no up event follows, so submit
        // must react to the touch itself.
        pay.btnSubmit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    int sent(String service) {
        int n = 0;
        for (String r : gateway.requests) {
            // The trailing space makes the match exact: sent("mobile_pay") would not count a
            // "mobile_pay_plus ..." request.
            if (r.startsWith(service + " ")) n++;
        }
        return n;
    }

    @Test
    public void cardNumberOrExpiryFailingTheCheckSendsNoCode() throws Exception {
        WelsaliaPayActivity pay = openFormWithCreditBank();
        // CARD ends in 0, so a final 7 always breaks the Luhn check.
        fill(pay, CARD.substring(0, CARD.length() - 1) + "7");
        pay.findViewById(100003).performClick();
        // The card checks run on the tap itself, so one idle is enough for the message dialog.
        idle();
        assertEquals("银行卡号格式不正确！", lastMessage());

        // an expiry of three digits, not MMYY
        fill(pay, CARD);
        ((CleanEditText) find(pay.layoutRoot, CleanEditText.class).get(1)).setText("129");
        pay.findViewById(100003).performClick();
        idle();
        assertEquals("信用卡有效期格式不正确！", lastMessage());
        // Neither refused form reached the gateway.
        assertEquals(0, sent("mobile_pay_plus"));
    }

    @Test
    public void smsCodeIsAskedOnceThenRepeatedForTheSameCard() throws Exception {
        WelsaliaPayActivity pay = openFormWithCreditBank();
        fill(pay, CARD);
        pay.findViewById(100003).performClick();
        // The first tap sends mobile_pay_plus and sets isSendMsg once the gateway answers.
        waitFor(() -> pay.isSendMsg);
        // The second tap for the same card asks the gateway to send the code again, with a payload
        // the gateway can read.
        pay.findViewById(100003).performClick();
        waitFor(() -> sent("mobile_pay_getcode") == 1);
        waitFor(() -> !pay.dialog.isShowing());
        // The repeat went out as getcode, not as a second plus request.
        assertEquals(1, sent("mobile_pay_plus"));
        // A payload the gateway can't read comes back refused ("交易失败(PARAM_ERROR)").
        assertFalse(String.valueOf(lastMessage()).startsWith("交易失败"));
    }

    @Test
    public void emptyOrWrongSmsCodeIsRefusedAndTheRightOneLeavesTheOrderUnpaidUntilPaid() throws Exception {
        WelsaliaPayActivity pay = openFormWithCreditBank();
        fill(pay, CARD);
        pay.findViewById(100003).performClick();
        waitFor(() -> pay.isSendMsg);

        // A blank code is refused before any request, so verify stays at zero.
        submit(pay, " ");
        idle();
        assertEquals("请输入正确的短信验证码", lastMessage());
        assertEquals(0, sent("mobile_pay_verify"));

        submit(pay, "000000");
        // A wrong code does reach the gateway, and its refusal comes back as a message.
        waitFor(() -> "短信验证码错误".equals(lastMessage()));

        submit(pay, PayGateway.SMS_CODE);
        // With paid false, the right code is accepted but the order is reported unpaid and the
        // form stays open.
        waitFor(() -> "订单未支付".equals(lastMessage()));
        assertFalse(pay.isFinishing());

        // Paid (only a test can say so): the result screen hands SUCCESS back to the merchant's screen.
        gateway.paid = true;
        submit(pay, PayGateway.SMS_CODE);
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, waitForStarted(pay)).setup().get();
        // The result screen's first button starts the merchant's screen.
        find(result.getWindow().getDecorView(), android.widget.Button.class).get(0).performClick();
        Intent merchant = shadowOf(result).getNextStartedActivity();
        assertEquals("com.dallavo.dallavo.module.pay.PayResultActivity", merchant.getComponent().getClassName());
        assertTrue(merchant.getStringExtra("xml").contains("<trade_status>SUCCESS</trade_status>"));
    }

    static Intent waitForStarted(android.app.Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is kept in the
        // array. A lambda can't assign a local variable, hence the one-element array.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static String lastMessage() {
        // Null when no alert dialog has been shown yet.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    static List<View> find(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        // Depth-first with the root checked first, so results follow layout order, which fill
        // relies on.
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        /**
         * Unlike BooleanSupplier, a condition may throw, and its exception ends the test.
         */
        boolean met() throws Exception;
    }

    static void waitFor(Condition c) throws Exception {
        // Up to 500 rounds of idle, check, then a 20 ms sleep (about 10 s). Idling first lets
        // callbacks posted from network threads run before each check.
        for (int i = 0; i < 500; i++) {
            idle();
            if (c.met()) return;
            Thread.sleep(20);
        }
        // One last check after the loop; failing it reports "timed out".
        assertTrue("timed out", c.met());
    }
}
