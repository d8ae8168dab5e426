/*
 * Checks the two purchase pages and the login rule of HttpReg's order calls. The page tests reach
 * RechargeActivity from the main banner and BuyWordCountActivity from 个人中心, after MakerBackend
 * grants VIP time and a character count, and set Alipay's outcome through
 * PayTask.setResultStatusForTest. The last test saves server switches with DataSaveUtils and calls
 * orderZFB and orderWeChat directly on a bare activity. What reaches the listener is caught in
 * heard.
 */
package com.jt.wenzisaomiao;

import static com.jt.wenzisaomiao.JobMyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jt.wenzisaomiao.entity.User;
import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.ui.BuyWordCountActivity;
import com.jt.wenzisaomiao.ui.LoginActivity;
import com.jt.wenzisaomiao.ui.MyActivity;
import com.jt.wenzisaomiao.ui.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.MakerBackend;

/** 会员充值, 购买字数; the order paths' login rule (HttpReg.isLoginpay, orderZFB, orderWeChat). */
@RunWith(RobolectricTestRunner.class)
public class JobPayTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void vipOrderShowsTheFailureUnpaidAndTheSuccessWhenPaid() throws Exception {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.iv_banner_vip).performClick();
        RechargeActivity recharge = AppRun.next(main, RechargeActivity.class);
        GridView grid = recharge.findViewById(R.id.gv_recharge);
        // The goods arrive asynchronously; the order button then shows the selected item's Alipay
        // price.
        AppRun.await("goods", () -> grid.getAdapter().getCount() == 3);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("VIP月卡", ((TextView) first.findViewById(R.id.tv_recharge_item_name)).getText().toString());
        assertEquals("支付宝充值：¥19.9", text(recharge, R.id.tv_recharge_ok));
        // Unpaid, the Alipay order reports 充值失败. The WeChat button is shown and stops at the
        // install check without the WeChat app.
        AppRun.tap(recharge.findViewById(R.id.tv_open), "充值失败");
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.tv_open_wx).getVisibility());
        AppRun.tap(recharge.findViewById(R.id.tv_open_wx), "请安装微信");
        // With status 9000, Alipay's success status, the same tap reports 充值成功. The finally
        // restores 6001, the failing status the earlier tap got, for the tests after.
        PayTask.setResultStatusForTest("9000");
        User before = HttpReg.user;
        try {
            AppRun.tap(recharge.findViewById(R.id.tv_open), "充值成功");
        } finally {
            PayTask.setResultStatusForTest("6001");
        }
        // a payment refreshes the user data
        AppRun.await("user data", () -> HttpReg.user != before);
    }

    @Test
    public void buyWordCountShowsTheCountAndTheOtherGoods() throws Exception {
        String device = DeviceUtils.getSpDeviceId();
        MakerBackend.grantVip(device, "2099-01-01 00:00:00");
        MakerBackend.grantCharacters(device, 500);
        MyActivity my = JobMyTest.openMy();
        // Once the user data arrives, the vip row shows the granted expiry.
        AppRun.await("vip", () -> text(my, R.id.tv_my_viptime).equals("到期时间为：2099-01-01 00:00:00"));
        my.findViewById(R.id.ll_my_wordCount).performClick();
        BuyWordCountActivity buy = AppRun.next(my, BuyWordCountActivity.class);
        RecyclerView list = buy.findViewById(R.id.rlv_word_count);
        AppRun.await("goods", () -> list.getChildCount() == 3);
        assertEquals("1万字", ((TextView) list.getChildAt(0).findViewById(R.id.tv_recharge_item_name)).getText().toString());
        assertEquals("500", text(buy, R.id.tv_buy_word_count_number));
        // the device's task list, which the order button reads
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(buy, BuyWordCountActivity.class);
        // Gives the task list one entry with BuyWordCountActivity on top, which the order button
        // reads; the Alipay order then reports 支付订单失败.
        shadowOf(buy.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        AppRun.tap(buy.findViewById(R.id.ll_word_count_zfb), "支付订单失败");
    }

    /**
     * The array holds one slot the anonymous listener can write: success stores the data and error
     * stores the message. Null means neither was called.
     */
    private static String[] heard = new String[1];

    private static final HttpReg.HttpRegListner listner = new HttpReg.HttpRegListner() {
        @Override
        public void success(String data) {
            heard[0] = data;
        }

        @Override
        public void error(String code, String msg) {
            heard[0] = msg;
        }
    };

    private static void switches(int loginToPay) {
        // Saves an update response holding only switch S0050001 with the given val1, which
        // isLoginpay reads.
        DataSaveUtils.getInstance().saveUpdate("{\"issucc\":true,\"swt\":[{\"code\":\"S0050001\",\"val1\":" + loginToPay + "}]}");
    }

    @Test
    public void ordersNeedALoginOnlyWhenTheServerSwitchSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no switch saved, payment needs no login; val1 0 keeps it so, and 1 turns the login
        // rule on.
        assertFalse(HttpReg.isLoginpay());
        switches(0);
        assertFalse(HttpReg.isLoginpay());
        switches(1);
        assertTrue(HttpReg.isLoginpay());
        // no user: the login page, and the listener hears nothing
        HttpReg.orderZFB(activity, "19.90", "101", listner);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(heard[0]);
        // a WeChat order asks for WeChat before the login
        HttpReg.orderWeChat(activity, "19.90", "101", listner);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // The WeChat order reports an empty message to error and starts no login page, because its
        // WeChat check comes before the login check.
        assertEquals("", heard[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // offline: Alipay still asks for the login first, WeChat fails at once
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HttpReg.orderWeChat(activity, "19.90", "101", listner);
        assertEquals("支付失败", heard[0]);
        heard[0] = null;
        HttpReg.orderZFB(activity, "19.90", "101", listner);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(heard[0]);
        // a logged-in user goes on to the order
        Utils.setLoginInfo("10001", "key", null);
        HttpReg.orderZFB(activity, "19.90", "101", listner);
        assertEquals("支付失败", heard[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
