package com.dallavo.dallavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallavo.dallavo.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * What the tests do on a screen: type into a field, and let the app run until something holds.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive meanwhile); 10 s at
     * most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Logs in through the login screen, as the Market tab's "登录" opens it.
     */
    public static void logIn(boolean isReal, String account, String password) throws Exception {
        LoginActivity.startActivity(RuntimeEnvironment.getApplication(), isReal, 0, "行情");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = login.getSupportFragmentManager().getFragments().get(isReal ? 0 : 1).getView();
        ((TextView) form.findViewById(R.id.et_username)).setText(account);
        ((TextView) form.findViewById(R.id.et_password)).setText(password);
        form.findViewById(R.id.iv_login).performClick();
        waitFor(login::isFinishing);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
