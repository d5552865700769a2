/*
 * Checks the settings screen and the change-password screen for a logged-in real account, against
 * a StandInServer shared by the class. eachSettingActs runs its steps in order on one
 * SettingActivity: the version text, the flip of MyApplication.isSava, and the keep-screen-on flag
 * as seen by a later activity. It then checks cache clearing after a confirm dialog and the about
 * link. Logging out comes last, since afterwards the user is a guest.
 * changedPasswordReplacesTheOldOne expects a successful change to log the user out and the server
 * to accept only the new password.
 */
package com.dallavo.dallavo.module.main;

import static com.dallavo.dallavo.Ui.logIn;
import static com.dallavo.dallavo.Ui.tap;
import static com.dallavo.dallavo.Ui.type;
import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;
import android.widget.TextView;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Job 35: each setting does what it names; a changed password replaces the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

    private static void confirmDialog() {
        // Casts the latest dialog to MessageDialog, so it fails if another kind of dialog was
        // shown last, and taps its OK button.
        tap(((MessageDialog) ShadowDialog.getLatestDialog()).btnOk);
    }

    @Test
    public void eachSettingActs() throws Exception {
        logIn(true, "800001", "abc123");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V2.3.0(最新版本)", ((TextView) settings.findViewById(R.id.tv_updrade_dec)).getText().toString());

        // The flag is read first so the check holds whichever way it starts.
        boolean remembered = MyApplication.isSava;
        tap(settings.findViewById(R.id.tv_login_setting));
        assertEquals(!remembered, MyApplication.isSava);

        tap(settings.findViewById(R.id.tv_screen_setting));
        assertTrue(MyApplication.isKeepOn);
        // An activity built after the switch must carry FLAG_KEEP_SCREEN_ON in its window
        // attributes.
        AboutXsActivity about = Robolectric.buildActivity(AboutXsActivity.class).setup().get();
        assertTrue((about.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        File cached = new File(settings.getCacheDir(), "page.tmp");
        // 4096 bytes give the cache a non-zero size before it is cleared.
        new FileOutputStream(cached).write(new byte[4096]);
        tap(settings.findViewById(R.id.tv_clear_cache));
        confirmDialog();
        assertFalse(cached.exists());
        // After the confirm, the file is gone and the size label reads 0 K.
        assertEquals("0 K", ((TextView) settings.findViewById(R.id.tv_total_cash)).getText().toString());

        tap(settings.findViewById(R.id.tv_about_us));
        assertEquals(AboutXsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        tap(settings.findViewById(R.id.tv_login_out));
        confirmDialog();
        // Confirming the logout leaves the user a guest.
        assertEquals(LoginState.TYPE_GUEST, LoginState.instance().getUserType());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        logIn(true, "800001", "abc123");
        ChangePsdActivity change = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
        type(change, R.id.et_code, "abc123");
        type(change, R.id.et_new_pwd, "xyz789");
        type(change, R.id.et_firme_pwd, "xyz789");
        tap(change.findViewById(R.id.btn_comfirm));
        // showedToast looks through every toast shown, so this toast is found even if another one
        // follows it.
        waitFor(() -> ShadowToast.showedToast("修改成功"));
        // A successful change logs the user out to guest.
        assertEquals(LoginState.TYPE_GUEST, LoginState.instance().getUserType());
        // check gives null for a refused pair, so the server must accept the new password and
        // refuse the old one.
        assertNotNull(server.accounts.check("800001", "xyz789"));
        assertNull(server.accounts.check("800001", "abc123"));
        // Logging in again with the new password must give a real account.
        logIn(true, "800001", "xyz789");
        assertEquals(LoginState.TYPE_REAL, LoginState.instance().getUserType());
    }
}
