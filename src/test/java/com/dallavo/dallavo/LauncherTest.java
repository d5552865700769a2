package com.dallavo.dallavo;

import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.module.guide.GuideActivity;
import com.dallavo.dallavo.module.home.HomeFragment;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.utils.SPUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/**
 * Job 1, the start as the host does it: the launcher's intent opens the guide on the first run and
 * MainActivity's Home tab, as a guest, after it; later runs go straight to the Home tab. It prints
 * what each screen shows (README: starting the app).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Started before the first test and stopped after the last.
     */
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

    private static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity must answer the launcher intent; naming it explicitly gives the
        // intent the host would deliver.
        assertEquals(1, found.size());
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    private static MainActivity startMain(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The screen must have asked for MainActivity; building it from that same intent keeps any
        // extras it carried.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fragments attach as the main looper runs, so this polls for a visible HomeFragment for
        // up to 30 s.
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.isVisible()) {
                    return true;
                }
            }
            return false;
        });
        return main;
    }

    @Test
    public void firstRunShowsTheGuideThenHomeAsAGuest() throws Exception {
        Activity launcher = Robolectric.buildActivity(GuideActivity.class, launcherIntent()).setup().get();
        assertFalse(launcher.isFinishing());
        assertEquals(3, ((ViewPager) launcher.findViewById(R.id.guide_vp)).getAdapter().getCount());
        print("guide", launcher.getWindow().getDecorView());
        // Skipping the guide is what starts MainActivity, which startMain then picks up.
        launcher.findViewById(R.id.btn_jump).performClick();
        MainActivity main = startMain(launcher);
        assertFalse(main.isFinishing());
        assertEquals(LoginState.TYPE_GUEST, LoginState.instance().getUserType());
        print("home", main.getWindow().getDecorView());
    }

    @Test
    public void laterRunsGoStraightToHome() throws Exception {
        // Records a previous run under the preferences named "frist", key IsUsed; with it set, the
        // first screen finishes at once instead of showing the guide.
        new SPUtils(RuntimeEnvironment.getApplication(), "frist").putBoolean("IsUsed", true);
        Activity launcher = Robolectric.buildActivity(GuideActivity.class, launcherIntent()).setup().get();
        assertTrue(launcher.isFinishing());
        assertFalse(startMain(launcher).isFinishing());
    }

    /** Prints the texts a user sees on the screen. */
    private static void print(String screen, View root) {
        StringBuilder shown = new StringBuilder();
        collect(root, shown);
        System.out.println("[" + screen + "]" + shown);
    }

    private static void collect(View view, StringBuilder shown) {
        // isShown also checks ancestors, so a hidden container's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; shown ones are appended depth-first as " | text", giving a
        // line like "[home] | A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
