/*
 * Drives SPUtils through every free use under Robolectric. It checks each value setCount returns,
 * the toast shown after the first use, and that registering again leaves the exhausted count
 * alone.
 */
package com.jt.wenzisaomiao.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jt.wenzisaomiao.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The free uses: 3 at registration, one less each use, down to a floor of -5. */
@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void freeUsesCountDownToTheirFloor() throws Exception {
        AppRun.refresh();
        // setCount answers the count from before this use, so it returns 3 here while the toast
        // already reports 2 left.
        assertEquals(3, SPUtils.setCount());
        // Runs the tasks queued on the main looper, so the toast exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剩余免费次数:2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, SPUtils.setCount());
        assertEquals(1, SPUtils.setCount());
        // -5 appears twice because at the floor a further use leaves the count unchanged.
        for (int count : new int[]{0, -1, -2, -3, -4, -5, -5}) {
            assertEquals(count, SPUtils.setCount());
        }
        assertEquals(-5, SPUtils.getCount());
        // 再次注册不会重新送次数
        SPUtils.saveRegYes();
        assertEquals(-5, SPUtils.getCount());
    }
}
