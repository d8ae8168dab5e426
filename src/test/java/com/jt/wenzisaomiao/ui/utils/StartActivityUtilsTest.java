/*
 * Checks the routing in StartActivityUtils.startTranslationActivityOrFanYiActivity: a type below
 * 10 opens TranslationActivity, and 10 or more opens FanYiActivity. Both screens receive the type
 * and the path as extras, unchanged.
 */
package com.jt.wenzisaomiao.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jt.wenzisaomiao.AppRun;
import com.jt.wenzisaomiao.ui.FanYiActivity;
import com.jt.wenzisaomiao.ui.TranslationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityUtilsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void belowTenRecognizesTenAndAboveTranslates() {
        // A bare Activity is enough, because only the recorded intents are read.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 9 and 10 sit on either side of the boundary, and 0 and 30 lie further out on each side.
        int[] types = {0, 9, 10, 30};
        Class<?>[] screens = {TranslationActivity.class, TranslationActivity.class, FanYiActivity.class, FanYiActivity.class};
        for (int i = 0; i < types.length; i++) {
            StartActivityUtils.startTranslationActivityOrFanYiActivity(from, types[i], "/p.jpeg");
            // The main looper runs first in case the start is posted instead of done at once.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass reads only its
            // own start.
            Intent started = shadowOf(from).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getIntExtra("type", -1));
            assertEquals("/p.jpeg", started.getStringExtra("path"));
        }
    }
}
