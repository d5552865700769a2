package com.dallavo.dallavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.service.socket.SocketManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What the tests do on a screen: type into a field, and let the app run until something holds.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * For a test's start: EventBus hands main-thread events to the main looper one message at a
     * time and waits for that message; the host drops a message still queued when a test ends,
     * which would hold back every later main-thread event. This lets EventBus send again.
     */
    public static void releaseEventBus() throws Exception {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    /**
     * For a test's end: closes the socket and hands out what it already sent, so no main-thread
     * event is left queued for the host to drop.
     */
    public static void settle() {
        SocketManager.getInstance().close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive meanwhile); 30 s at
     * most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The login screen as the Market tab's "登录" opens it, on the tab of the account type.
     */
    public static LoginActivity openLogin(boolean isReal) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity.startActivity(main, isReal, 0, "行情");
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /**
     * The form of a login tab: 0 real, 1 demo.
     */
    public static View page(LoginActivity login, int tab) {
        return login.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_login + ":" + tab).getView();
    }

    /**
     * Logs in through the login screen.
     */
    public static void logIn(boolean isReal, String account, String password) throws Exception {
        final LoginActivity login = openLogin(isReal);
        shadowOf(Looper.getMainLooper()).idle();
        View form = page(login, isReal ? 0 : 1);
        ((TextView) form.findViewById(R.id.et_username)).setText(account);
        ((TextView) form.findViewById(R.id.et_password)).setText(password);
        tap(form.findViewById(R.id.iv_login));
        waitFor(login::isFinishing);
    }

    /**
     * Taps a view; the app's buttons take one tap per frame, so the frame before runs first.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next screen the given one starts, once it has started one. */
    public static Intent next(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Asks for an SMS code with getCode: its picture code dialog is filled from the server, the
     * code goes to the phone and getCode counts down before it can be asked for again.
     */
    public static void askSmsCode(StandInServer server, TextView getCode, String phone) throws Exception {
        server.http.account.lastPictureCode = null;
        tap(getCode);
        waitFor(() -> server.http.account.lastPictureCode != null);
        Dialog pictureDialog = ShadowDialog.getLatestDialog();
        ((EditText) pictureDialog.findViewById(R.id.et_code_input)).setText(server.http.account.lastPictureCode);
        tap(pictureDialog.findViewById(R.id.ll_confrim));
        waitFor(() -> server.http.account.sentSms.containsKey(phone));
        waitFor(() -> getCode.getText().toString().endsWith("S后重发"));
    }
}
