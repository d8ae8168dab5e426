package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;

import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: first launch. */
@RunWith(RobolectricTestRunner.class)
public class JobStartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void agreeingRegistersAndOpensMain() throws Exception {
        MainActivity main = AppRun.startToMain();
        assertEquals("true", SPUtils.getPrivacy());
        assertEquals(3, SPUtils.getCount());
    }
}
