/*
 * Drives the password reset screens against one StandInServer shared by the whole class. askReset
 * fills the owner's name and a phone number or e-mail on ForgetPwdActivity and returns the Intent
 * of the screen the app opens next, which is the SMS screen for a phone number and the e-mail
 * screen for an address. The phone test reads the picture code and SMS code the server recorded,
 * then asks server.accounts which password now works. Because the server lives for the whole
 * class, the new password set for 800001 stays in force for any later test.
 */
package com.dallavo.dallavo.module.login;

import static com.dallavo.dallavo.Ui.type;
import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;


import com.dallavo.dallavo.R;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.StandInServer;

/**
 * Job 30: a forgotten password is reset by an SMS code to the account's phone, or by a link mailed
 * to its e-mail address.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class rather than per test, so accounts and recorded codes carry
        // over between tests.
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Returns the Intent the next screen would be built from, so a test can check which screen was
     * chosen and then build that activity itself.
     */
    private static Intent askReset(String name, String contact) throws Exception {
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_name, name);
        type(forget, R.id.et_phone_or_email, contact);
        forget.findViewById(R.id.btn_next).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so it is kept in the array on the
        // pass that finds it; a local variable could not be assigned inside the lambda.
        waitFor(() -> (next[0] = shadowOf(forget).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void phoneResetWithTheSmsCodeSetsTheNewPassword() throws Exception {
        Intent next = askReset("Real Tester", "13800000001");
        assertEquals(PhoneCodeMicronesiaActivity.class.getName(), next.getComponent().getClassName());

        // Cleared so the wait below passes only on a picture code issued for this screen, not one
        // left from an earlier test.
        server.http.account.lastPictureCode = null;
        final PhoneCodeMicronesiaActivity phone = Robolectric.buildActivity(PhoneCodeMicronesiaActivity.class, next).setup().get();
        waitFor(() -> server.http.account.lastPictureCode != null);
        // The recorded picture code is typed before the SMS request, and the wait below then sees
        // the SMS the server stored under that phone number.
        type(phone, R.id.et_pic_code, server.http.account.lastPictureCode);
        phone.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.http.account.sentSms.containsKey("13800000001"));

        // a wrong SMS code is refused and the password stays
        type(phone, R.id.et_sms_code, "000000x");
        type(phone, R.id.et_new_pwd, "new456");
        type(phone, R.id.et_confirm_pwd, "new456");
        phone.findViewById(R.id.btn_confirm).performClick();
        // A wrong code only raises the toast, and check still accepting the old password shows
        // nothing was changed.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.accounts.check("800001", "abc123"));

        type(phone, R.id.et_sms_code, server.http.account.sentSms.get("13800000001"));
        phone.findViewById(R.id.btn_confirm).performClick();
        // Finishing the screen is taken as the sign the reset went through.
        waitFor(phone::isFinishing);
        assertNotNull(server.accounts.check("800001", "new456"));
        // check returns null once a password no longer matches, so the old password is gone rather
        // than kept alongside the new one.
        assertNull(server.accounts.check("800001", "abc123"));
    }

    @Test
    public void emailResetMailsALink() throws Exception {
        Intent next = askReset("Demo Tester", "demo@tester.example");
        assertEquals(EmailTestActivity.class.getName(), next.getComponent().getClassName());
        EmailTestActivity email = Robolectric.buildActivity(EmailTestActivity.class, next).setup().get();
        email.findViewById(R.id.iv_email_validation_link).performClick();
        waitFor(() -> server.http.account.sentMail.containsKey("demo@tester.example"));
        // The mailed link names account 900001, the account this address belongs to.
        assertTrue(server.http.account.sentMail.get("demo@tester.example").contains("account=900001"));
    }

    @Test
    public void unknownOwnerIsToldTheAccountDoesNotExist() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // A known phone number paired with a name that does not own it.
        type(forget, R.id.et_name, "Somebody Else");
        type(forget, R.id.et_phone_or_email, "13800000001");
        forget.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started when the owner does not match.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}
