/*
 * Checks how the reply to HttpReg.updata is kept in HttpReg's static fields goods, user, swtList
 * and banner, with the values MakerBackend answers for this device. It also covers a device the
 * local flag marks as registered but the server does not know: it is registered again, and the
 * caller hears an error rather than a success.
 */
package com.jt.wenzisaomiao.http.httputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils;
import com.jt.wenzisaomiao.AppRun;
import com.jt.wenzisaomiao.entity.Banner;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.entity.User;
import com.jt.wenzisaomiao.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.MakerBackend;

/** The update data as the app keeps it. */
@RunWith(RobolectricTestRunner.class)
public class HttpRegTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void updataMapsGoodsUserAndSwitches() throws Exception {
        // The first refresh comes before the grant and the second after it, so the user read below
        // carries the granted VIP.
        AppRun.refresh();
        MakerBackend.grantVip(DeviceUtils.getSpDeviceId(), "2099-12-31 23:59:59");
        AppRun.refresh();
        // Index 0 of goods is the monthly card; the prices are kept as strings with two decimals.
        Goods month = HttpReg.goods.get(0);
        assertEquals("101", month.gid);
        assertEquals("VIP月卡", month.name);
        assertEquals("19.90", month.price);
        assertEquals("39.90", month.original);
        assertEquals("30", month.value);
        // 到期时间只留日期
        assertEquals("2099-12-31", HttpReg.user.time);
        // A future expiry gives viplevel 1.
        assertEquals(1, HttpReg.user.viplevel);
        assertTrue(HttpReg.user.isWeChat);
        assertEquals("wx00000000000000", HttpReg.user.weChatId);
        assertEquals("客服QQ：123456789", HttpReg.user.contract);
        // Four switches arrive, and the banner list is empty rather than null.
        assertEquals(4, HttpReg.swtList.size());
        assertTrue(HttpReg.banner.isEmpty());
    }

    @Test
    public void unregisteredDeviceRegistersAgain() throws Exception {
        // 本机记着已注册，服务器却不认识这台设备
        SPUtils.saveRegYes();
        // One flag per callback records which of success and error ran.
        boolean[] heard = {false, false};
        HttpReg.updata(new HttpReg.HttpRegListner2() {
            @Override
            public void success(User user, List<Banner> banner, List<Goods> goodss) {
                heard[0] = true;
            }

            @Override
            public void error(String code, String msg) {
                heard[1] = true;
            }
        });
        // HttpReg.user is filled only after the device has been registered again, so this wait
        // covers the whole retry.
        AppRun.await("registration", () -> HttpReg.user != null);
        assertTrue(SPUtils.getReg());
        // the caller hears the refusal, not a success
        assertFalse(heard[0]);
        assertTrue(heard[1]);
    }
}
