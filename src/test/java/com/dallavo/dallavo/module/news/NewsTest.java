/*
 * Drives the news screen end to end under Robolectric against a local server started once for the
 * class. Each test builds MainActivity, taps Home's finance-info entry and builds the NewsActivity
 * from the captured intent, then finds pages in the fragment manager by screen name. Server
 * replies arrive off the main thread, so waitFor polls a condition while advancing the main
 * looper. The requests helper counts what the app actually asked the server for, which lets tests
 * check paging and calendar query parameters. All tests share one server and its request log, so
 * counts are narrowed by path and parameters rather than taken as totals.
 */
package com.dallavo.dallavo.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.home.adapter.mulititem.AnalysisMultiItem;
import com.dallavo.dallavo.module.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Jobs 39 and 40: the news screen's hot and comment lists paged from the server with the detail
 * page and its share, and the economic calendar by day and with a filter; then the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Shared by every test and by the static helpers; set in startServer before any test runs and
     * stopped once after all of them.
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
     * Polls for up to 20 seconds of wall time. Each pass advances the main looper by 100 ms of
     * virtual time so posted callbacks and delays run, then sleeps 30 ms of real time so network
     * threads can deliver.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // The final idle flushes anything posted after the last pass. The assertion fails the test
        // if the condition never held, so callers can rely on it being true afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** How many requests of the stand-in server contain all these (decoded) parts. */
    static long requests(String... parts) {
        // Each recorded request is URL-decoded as UTF-8 first, so parts such as a Chinese country
        // name or a comma match in plain form. A request counts only if it contains every part,
        // and with no parts every request counts. The log is not cleared between tests, which is
        // why callers add a date or page number to narrow the match.
        return server.http.requests.stream().map(r -> URLDecoder.decode(r, StandardCharsets.UTF_8))
                .filter(r -> {
                    for (String p : parts) {
                        if (!r.contains(p)) return false;
                    }
                    return true;
                }).count();
    }

    /**
     * The program's start: MainActivity opens on Home, whose rows come from the server; returns
     * the Home row of this view type (2 the news/data/live area, 5 the star teachers).
     */
    public static View homeRow(MainActivity main, int type) throws InterruptedException {
        RecyclerView rows = main.findViewById(R.id.home_recyclerView);
        // A one-element array lets the lambda record the position it finds. It stays -1 if the
        // type never appears, and then waitFor fails before the scroll.
        int[] at = {-1};
        // Waits until the adapter, which is filled from the server, holds a row of the wanted
        // type, and takes the first such position.
        waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                if (rows.getAdapter().getItemViewType(i) == type) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The row may be off screen and so have no bound view holder; scrolling and then waiting
        // for the holder ensures itemView exists.
        rows.scrollToPosition(at[0]);
        waitFor(() -> rows.findViewHolderForAdapterPosition(at[0]) != null);
        return rows.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    /** Home's 财经资讯 entry opens the news screen. */
    private NewsActivity openNews() throws InterruptedException {
        // Builds a fresh MainActivity on each call, so calling this twice in one test gives two
        // independent news screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeRow(main, AnalysisMultiItem.ANALYSIS_AREA).findViewById(R.id.rl_finance_info).performClick();
        // Under Robolectric the click only records the intent. The news activity is built from
        // that intent so it receives the same extras.
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        return Robolectric.buildActivity(NewsActivity.class, news).setup().get();
    }

    /**
     * Matches list or calendar fragments by their screen name and returns the root view. It
     * returns null when the pager has not created that page yet, which is why callers wait for
     * non-null first.
     */
    private static View page(NewsActivity activity, String screenName) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && screenName.equals(((NewsListFragment) f).getScreenName())
                    || f instanceof CalendarFragment && screenName.equals(((CalendarFragment) f).getScreenName())) {
                return f.getView();
            }
        }
        return null;
    }

    private static TextView rowTitle(RecyclerView list, int position) {
        // Throws if the row at that position is not bound, so callers scroll or idle before
        // asking.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_news);
    }

    @Test
    public void hotAndCommentListsPageFromTheServerAndOpenASharedDetailPage() throws Exception {
        NewsActivity activity = openNews();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The hot list is the pager's second page. The calendar tests reach their page without
        // switching, so that page exists as soon as the screen opens.
        pager.setCurrentItem(1);
        // The list holds 11 rows after the first load; the wait also covers the pager creating the
        // fragment lazily.
        waitFor(() -> page(activity, "热点新闻") != null
                && ((RecyclerView) page(activity, "热点新闻").findViewById(R.id.recycleview)).getAdapter().getItemCount() == 11);
        RecyclerView hot = page(activity, "热点新闻").findViewById(R.id.recycleview);
        assertEquals("Gold edges higher as dollar slips", rowTitle(hot, 0).getText().toString());
        // the second page is asked for once the list is scrolled to its end; it is the last one
        hot.scrollToPosition(10);
        // Two more rows arrive from the second page, taking the count from 11 to 13.
        waitFor(() -> hot.getAdapter().getItemCount() == 13);
        // Exactly one request for page 2 was made, so reaching the end did not ask twice.
        assertEquals(1, requests("/App/GetNewsList", "pageIndex=2"));

        // Row 0 was scrolled away; scrolling back and idling binds its view holder before the
        // click.
        hot.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL carries the row's ID together with the list's type and classid: here ID
        // 7001 and classid 2 for the first hot row.
        assertTrue(detail.getStringExtra("url").endsWith("/news/news_details_app.html?type=news&ID=7001&classid=2"));
        assertEquals("热点新闻", detail.getStringExtra("title"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, detail).setup().get();
        // The title bar's action opens a share dialog. Tapping one of its targets is expected to
        // report success through a toast.
        web.findViewById(R.id.iv_title_action1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The comment list is the third page and loads the same way; its detail URL uses
        // type=comment.
        pager.setCurrentItem(2);
        waitFor(() -> page(activity, "专业评论") != null
                && ((RecyclerView) page(activity, "专业评论").findViewById(R.id.recycleview)).getAdapter().getItemCount() == 11);
        RecyclerView comments = page(activity, "专业评论").findViewById(R.id.recycleview);
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").contains("type=comment&ID="));
    }

    /** A day of the current month with this weekday that is not on the three-day bar. */
    private static Calendar dayOffTheBar(int weekday) {
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Walks forward from the first of the month and stops at the first day with the wanted
        // weekday that lies outside today-2 through today, the days the bar already shows. For
        // example, if today is day-of-year 100, days 98, 99 and 100 are skipped, so a wanted
        // weekday on day 99 is passed over for the one a week later.
        while (day.get(Calendar.DAY_OF_WEEK) != weekday
                || day.get(Calendar.DAY_OF_YEAR) > today.get(Calendar.DAY_OF_YEAR) - 3
                && day.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly. Nested
     * groups are searched recursively, and null means no match anywhere below.
     */
    private static View child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup && child((ViewGroup) v, text) != null) return child((ViewGroup) v, text);
        }
        return null;
    }

    @Test
    public void calendarShowsAnotherDayAndFiltersByCountryAndImportance() throws Exception {
        NewsActivity activity = openNews();
        View calendar = page(activity, "财经日历");
        ListView list = calendar.findViewById(R.id.listview);
        // Formatted as yyyyMMdd, the form the app sends, so it can be matched inside a request
        // URL.
        String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        // Opening the screen loads today's events without any tap.
        waitFor(() -> requests("/App/GetCalendarList", "date=" + today) >= 1);

        // another day, picked in the pop-down calendar: a Wednesday has three events
        Calendar wednesday = dayOffTheBar(Calendar.WEDNESDAY);
        String date = new SimpleDateFormat("yyyyMMdd").format(wednesday.getTime());
        // Opens the pop-down calendar; idling lays it out so its day cells can be found and
        // clicked.
        calendar.findViewById(R.id.btn_choiseday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Day cells are found by their day-of-month text, so the picked day has to be in the
        // current month.
        child(calendar.findViewById(R.id.calendarView), String.valueOf(wednesday.get(Calendar.DAY_OF_MONTH))).performClick();
        // The server returns three events for a Wednesday, so a count of 3 shows the picked day
        // was loaded.
        waitFor(() -> list.getAdapter().getCount() == 3);
        RadioGroup bar = calendar.findViewById(R.id.radiogroup_date);
        // The picked day takes the bar's third button, which is tagged with its date and checked.
        assertEquals(date, bar.getChildAt(2).getTag());
        assertEquals(R.id.rbtn_three, bar.getCheckedRadioButtonId());

        // the filter: the United States, important only
        calendar.findViewById(R.id.btn_filter).performClick();
        GridLayout countries = calendar.findViewById(R.id.grid_country);
        GridLayout importance = calendar.findViewById(R.id.grid_importance);
        // Filter cells are also found by their text. The choices are sent only when confirm is
        // tapped.
        child(countries, "美国").performClick();
        child(importance, "重要").performClick();
        calendar.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A single request keeps the picked date, sends the country followed by a comma, and sends
        // the importance choice as 2.
        assertEquals(1, requests("/App/GetCalendarList", "date=" + date, "country=美国,", "importance=2"));
        assertEquals("Fed chair speech", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_news)).getText().toString());
        DrawerLayout drawer = calendar.findViewById(R.id.drawerlayout);
        // Confirm also closes the filter drawer, whose panel is the layout's second child.
        assertTrue(!drawer.isDrawerOpen(drawer.getChildAt(1)));
    }

    @Test
    public void anOpenedItemStaysGrayInItsOwnListOnly() throws Exception {
        NewsActivity first = openNews();
        ((ViewPager) first.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> page(first, "热点新闻") != null
                && ((RecyclerView) page(first, "热点新闻").findViewById(R.id.recycleview)).getAdapter().getItemCount() > 1);
        RecyclerView hot = page(first, "热点新闻").findViewById(R.id.recycleview);
        // Clicking a row opens its detail and marks it read; idling lets the list rebind with the
        // new colour.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Colours are compared as ints resolved from the app's resources, not as resource ids.
        int gray = first.getResources().getColor(R.color.text_gray);
        int black = first.getResources().getColor(R.color.text_black);
        assertEquals(gray, rowTitle(hot, 1).getCurrentTextColor());

        // the read mark is kept: a new news screen still shows it, and only in the hot list
        NewsActivity again = openNews();
        ViewPager pager = again.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        waitFor(() -> page(again, "热点新闻") != null
                && ((RecyclerView) page(again, "热点新闻").findViewById(R.id.recycleview)).getAdapter().getItemCount() > 1);
        RecyclerView hotAgain = page(again, "热点新闻").findViewById(R.id.recycleview);
        assertEquals(gray, rowTitle(hotAgain, 1).getCurrentTextColor());
        // Row 2 was never opened, so it stays black.
        assertEquals(black, rowTitle(hotAgain, 2).getCurrentTextColor());
        pager.setCurrentItem(2);
        waitFor(() -> page(again, "专业评论") != null
                && ((RecyclerView) page(again, "专业评论").findViewById(R.id.recycleview)).getAdapter().getItemCount() > 1);
        // The same position in the comment list stays black, so read marks are kept per list.
        assertEquals(black, rowTitle(page(again, "专业评论").findViewById(R.id.recycleview), 1).getCurrentTextColor());
    }

    @Test
    public void dayBarLoadsTheTappedDayAndAnEmptyDaySaysSo() throws Exception {
        NewsActivity activity = openNews();
        View calendar = page(activity, "财经日历");
        RadioGroup bar = calendar.findViewById(R.id.radiogroup_date);
        // Two days ago is the bar's leftmost button, which the click should load.
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        String date = new SimpleDateFormat("yyyyMMdd").format(twoDaysAgo.getTime());
        // the leftmost button is the day before yesterday
        ((RadioButton) bar.getChildAt(0)).performClick();
        // Only that the request was sent is checked, not what it returned.
        waitFor(() -> requests("/App/GetCalendarList", "date=" + date) >= 1);

        // a Sunday has no events
        Calendar sunday = dayOffTheBar(Calendar.SUNDAY);
        calendar.findViewById(R.id.btn_choiseday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        child(calendar.findViewById(R.id.calendarView), String.valueOf(sunday.get(Calendar.DAY_OF_MONTH))).performClick();
        String sundayDate = new SimpleDateFormat("yyyyMMdd").format(sunday.getTime());
        // An empty day still sends its request, and the screen shows the no-data view with zero
        // rows in the list.
        waitFor(() -> requests("/App/GetCalendarList", "date=" + sundayDate) >= 1
                && calendar.findViewById(R.id.tv_no_date).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) calendar.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
