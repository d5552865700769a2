package com.dallavo.dallavo.module.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.home.adapter.mulititem.TeacherMultiItem;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.news.NewsTest;
import com.dallavo.dallavo.view.VertialSlideFrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Job 41: a teacher's profile with the comments and videos below it; then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Polls for up to 20 seconds of wall-clock time. Each round moves the main looper's clock 100
     * ms ahead and sleeps 30 ms so network threads can deliver. A final idle runs work already
     * queued, then the condition must hold or the test fails. For example, a condition that turns
     * true on the third round returns after about 90 ms of real time and 300 ms of looper time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Home's star-teacher grid: tapping the teacher at this position opens the profile. */
    private TeacherInfoActivity openTeacher(int position) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = NewsTest.homeRow(main, TeacherMultiItem.TEACHER_AREA).findViewById(R.id.teacher_recyclerView);
        // Grid rows are bound only after the teacher list arrives, so the holder for this position
        // stays null until then; the lookup is repeated for the click.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity takes the queued intent off the shadow, and the profile screen is
        // then built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TeacherInfoActivity.class, intent).setup().get();
    }

    /**
     * Casts whatever view has this id to TextView; a missing id throws NullPointerException and a
     * non-text view throws ClassCastException, and either fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileWithCommentsAndVideos() throws Exception {
        TeacherInfoActivity activity = openTeacher(0);
        // The lower panel is the fragment tagged "more", and its view exists only once the
        // fragment is created, so both are awaited before any lookup into it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("more") != null
                && activity.getSupportFragmentManager().findFragmentByTag("more").getView() != null);
        assertEquals("Chen Ming", text(activity.getWindow().getDecorView(), R.id.tv_teacher_name));
        assertEquals("78%", text(activity.getWindow().getDecorView(), R.id.tv_teacher_rate));
        assertEquals("Plan the trade, trade the plan.", text(activity.getWindow().getDecorView(), R.id.tv_teacher_motto));
        assertEquals("正在直播", text(activity.getWindow().getDecorView(), R.id.tv_video_status));

        View more = activity.getSupportFragmentManager().findFragmentByTag("more").getView();
        ViewPager pager = more.findViewById(R.id.viewpager);
        // Page indexes below rely on this order: comments at child 0, videos at child 1.
        waitFor(() -> pager.getChildCount() == 2);
        RecyclerView comments = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycleview);
        assertEquals(2, comments.getAdapter().getItemCount());
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/news/news_details_app.html?type=comment&ID=5101&classid=3"));

        pager.setCurrentItem(1);
        // Idling lets the switch to page 1 settle before that page's list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycleview);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Reading candlesticks", text(videos.findViewHolderForAdapterPosition(0).itemView, R.id.tv_video_title));
    }

    /** A finger drag on the slide layout from y to y + dy, then release. */
    private static void drag(VertialSlideFrameLayout layout, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void aReleaseDuringTheAutoSlideEndsItAtOneEnd() throws Exception {
        TeacherInfoActivity activity = openTeacher(0);
        waitFor(() -> "Chen Ming".equals(text(activity.getWindow().getDecorView(), R.id.tv_teacher_name)));
        VertialSlideFrameLayout layout = activity.moreFrameLayout;
        // One second of looper time lets any opening motion finish, after which the panel must
        // rest at its hidden end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(layout.isHideFinish());
        // pulled up far enough to open by itself, then pulled down a little while it slides
        drag(layout, 400, -200);
        drag(layout, 300, 30);
        // Five seconds of looper time let the automatic slide and anything the second release
        // started run out; the layout must stop at the hidden end, not midway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(layout.isHideFinish());
    }

    @Test
    public void teacherWithoutLiveHidesTheLiveRowAndAnUnknownOneClosesTheScreen() throws Exception {
        TeacherInfoActivity quiet = openTeacher(1);
        waitFor(() -> "Li Hua".equals(text(quiet.getWindow().getDecorView(), R.id.tv_teacher_name)));
        assertEquals(View.GONE, quiet.findViewById(R.id.ll_live_info).getVisibility());

        // a teacher the server no longer knows, opened the way Home opens one
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening with id 99 goes through the same static starter Home uses, and the intent it
        // queues on main is replayed below.
        TeacherInfoActivity.startActivity(main, "99");
        TeacherInfoActivity unknown = Robolectric.buildActivity(TeacherInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen finishes itself once the server's answer arrives, and the toast checked next
        // is shown on that path.
        waitFor(unknown::isFinishing);
        assertEquals("讲师不存在", ShadowToast.getTextOfLatestToast());
    }
}
