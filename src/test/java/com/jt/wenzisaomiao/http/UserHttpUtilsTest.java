/*
 * Tests the gate UserHttpUtils.isIdentification returns before a job. It returns 1 to go ahead
 * while free uses remain or while VIP is active, and -1 when HttpReg.user is not loaded, in which
 * case the userNull toast follows and the user is fetched. It returns -10 when there are no free
 * uses and no VIP. isVip follows the expiry time granted through MakerBackend, which is read after
 * AppRun.refresh. Each test refreshes once in setUp so it starts with user data.
 */
package com.jt.wenzisaomiao.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils;
import com.jt.wenzisaomiao.AppRun;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.MakerBackend;

/** The gate before each job: free uses, then the user's VIP time from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserHttpUtilsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
        AppRun.refresh();
    }

    @Test
    public void identificationAnswersFreeUseThenWaitThenRecharge() throws Exception {
        // A fresh install still has free uses, so the answer is 1 without looking at VIP.
        assertEquals(1, UserHttpUtils.isIdentification());
        useUpFreeUses();
        // 用户还没取到：先等，并去取
        HttpReg.user = null;
        assertEquals(-1, UserHttpUtils.isIdentification());
        // Running the main looper lets the toast posted by the gate appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserHttpUtils.userNull, ShadowToast.getTextOfLatestToast());
        // The -1 answer started the fetch; once the user arrives, the gate gives its final -10.
        AppRun.await("user", () -> HttpReg.user != null);
        assertEquals(-10, UserHttpUtils.isIdentification());
    }

    @Test
    public void vipLastsUntilTheServersExpiryTime() throws Exception {
        useUpFreeUses();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The expiry is one hour ahead, in the "yyyy-MM-dd HH:mm:ss" form the grant takes.
        MakerBackend.grantVip(DeviceUtils.getSpDeviceId(), time.format(new Date(System.currentTimeMillis() + 3600_000)));
        AppRun.refresh();
        assertTrue(UserHttpUtils.isVip());
        assertEquals(1, UserHttpUtils.isIdentification());
        // An expiry one minute in the past ends VIP, so the gate falls back to -10.
        MakerBackend.grantVip(DeviceUtils.getSpDeviceId(), time.format(new Date(System.currentTimeMillis() - 60_000)));
        AppRun.refresh();
        assertFalse(UserHttpUtils.isVip());
        assertEquals(-10, UserHttpUtils.isIdentification());
    }

    private static void useUpFreeUses() {
        // The loop relies on each setCount call lowering the count; a call that did not would
        // never end it.
        while (SPUtils.getCount() > 0) {
            SPUtils.setCount();
        }
    }
}
