package com.dallavo.dallavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.content.ContextCompat;

import com.dallavo.dallavo.view.realtime.RealTimeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;

/**
 * Job 1, the start: the host creates MyApplication, which readies what the screens need before
 * any of them opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationReadiesStoragePriceColoursAndItself() {
        MyApplication app = MyApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        // prices going up are red and going down green until the user picks otherwise
        assertEquals(ContextCompat.getColor(app, R.color.red), RealTimeConfig.UP_COLOR);
        assertEquals(ContextCompat.getColor(app, R.color.green), RealTimeConfig.DOWN_COLOR);
        // the home page's cache lives in Paper
        Paper.book("start").write("k", "v");
        assertEquals("v", Paper.book("start").read("k"));
    }
}
