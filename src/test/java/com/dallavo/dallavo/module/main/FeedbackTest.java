package com.dallavo.dallavo.module.main;

import static com.dallavo.dallavo.Ui.type;
import static com.dallavo.dallavo.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.utils.MyDateFileNameGenerator;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Job 35, feedback: the text goes to the server with the day's log file.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void feedbackIsSentWithTheLog() throws Exception {
        // a fresh day's log: earlier tests of this run wrote theirs to the same file
        File[] logs = new File(MyDateFileNameGenerator.LOG_PATH).listFiles();
        for (int i = 0; logs != null && i < logs.length; i++) {
            logs[i].delete();
        }
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.edittext_content, "行情刷新太慢");
        // the button takes one tap per frame
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(R.id.btn_feedback).performClick();
        waitFor(feedback::isFinishing);
        waitFor(() -> !server.http.content.feedback.isEmpty());
        String sent = server.http.content.feedback.get(0);
        assertTrue(sent.contains("行情刷新太慢"));
        // the log file of the day goes with it
        assertTrue(sent.contains("FeedbackActivity"));
    }
}
