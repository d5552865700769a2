/*
 * Drives the message centre under Robolectric against a StandInServer started once for the class.
 * A tap on the main screen's message row must start MessageActivity. The list in that activity's
 * first fragment is then polled until it holds ten message rows, and again after a scroll to its
 * last item until it holds twelve. The first row's title is read, that row is tapped, and the
 * detail screen it starts must come to show the same title. Each test runs between
 * Ui.releaseEventBus and Ui.settle, and the local waitFor moves the looper's clock so that delayed
 * loads can fire.
 */
package com.dallavo.dallavo.module.main;

import static com.dallavo.dallavo.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.Ui;
import com.dallavo.dallavo.module.main.adapter.MyMessageAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Job 34: the message centre lists the messages page by page, and a message opens in full.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Shared by every test of the class: started before the first test and stopped after the last.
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

    /** Like Ui.waitFor, but the clock moves on: the list asks for its first page 300 ms after it shows. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 300 rounds, each moving the main looper's clock 100 ms and sleeping 30 ms of real
        // time so work on other threads can finish. The condition is checked before each round, so
        // one that already holds returns at once. At worst this is 30 s of looper time and about 9
        // s of wall time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // Checked once more so that a timeout fails the test here, at the wait, rather than at a
        // later step.
        assertTrue(done.getAsBoolean());
    }

    /** The message rows of the list (not the loading row). */
    private static int rows(MyMessageAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only view type 0 counts as a message row, so the loading row and any other type are
            // skipped whether or not they are present.
            if (adapter.getItemViewType(i) == 0) n++;
        }
        return n;
    }

    @Test
    public void messagesPageAndOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_message));
        Intent started = shadowOf(main).getNextStartedActivity();
        // The intent is kept and used to build MessageActivity, so the screen gets whatever the
        // main screen put in it.
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, started).setup().get();

        // the "全部" page: ten messages, then the last two when the list reaches its end
        RecyclerView list = (RecyclerView) centre.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recycleview);
        MyMessageAdapter adapter = (MyMessageAdapter) list.getAdapter();
        // Ten rows is the first page. Twelve after the scroll means the next page added two rows,
        // not another ten.
        waitFor(() -> rows(adapter) == 10);
        // The last adapter position, loading row included, is scrolled to so the list reaches its
        // end.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> rows(adapter) == 12);

        // a message opens in full
        list.scrollToPosition(0);
        // Lets the scroll and layout finish so a view holder exists at position 0 before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String first = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString();
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity open = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        TextView title = open.findViewById(R.id.tv_msg_title);
        // The title may be filled in after a load, so it is polled rather than read once.
        waitFor(() -> title.getText().toString().equals(first));
    }
}
