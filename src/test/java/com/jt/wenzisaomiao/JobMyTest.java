/*
 * Drives 个人中心 and the pages it opens against MakerBackend, which hands out the SMS codes it sent
 * so the login and deletion flows can enter them. openMy, text and type are package-level helpers
 * that JobPayTest reuses. login runs the full phone login, then pauses and resumes MyActivity so
 * it shows the new state. The tests cover the page's rows and switches, logout, SMS and WeChat
 * deletion, and the checks the login page and the deletion dialog run before and after the backend
 * answers.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.evententity.WXPayBean;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.ui.CancellationActivity;
import com.jt.wenzisaomiao.ui.CancellationWXActivity;
import com.jt.wenzisaomiao.ui.LoginActivity;
import com.jt.wenzisaomiao.ui.MyActivity;
import com.jt.wenzisaomiao.ui.MyFileActivity;
import com.jt.wenzisaomiao.ui.WebActivity;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.widget.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.MakerBackend;

/** 个人中心, 登录, WeChat account deletion; the SMS-code login's and the deletion's checks. */
@RunWith(RobolectricTestRunner.class)
public class JobMyTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    /** From the main screen's settings tile, once the user data is in. */
    static MyActivity openMy() throws Exception {
        // Waits for HttpReg.user so the rows filled from the user data have it before a test reads
        // them.
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.iv_main_sheZhi).performClick();
        MyActivity my = AppRun.next(main, MyActivity.class);
        AppRun.await("user data", () -> HttpReg.user != null);
        return my;
    }

    static String text(Object screen, int id) {
        // Searches an Activity, then a Dialog, then any other View; a screen of another type fails
        // the cast to View, and the found view must be a TextView.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id)
                : screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void type(Object screen, int id, String text) {
        // Only Activity and Dialog are handled, so anything else fails the Dialog cast;
        // findViewById's generic result is taken as EditText, so a view of another kind fails
        // there.
        EditText e = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        e.setText(text);
    }

    /** The login page from 立即登录, its phone login, the SMS code the backend sent, then back on 个人中心. */
    private static void login(MyActivity my, String phone) throws Exception {
        // tv_login switches the page from WeChat login to the phone form. The second argument of
        // each AppRun.tap is the toast that step is checked against.
        my.findViewById(R.id.ll_login_denglu).performClick();
        LoginActivity login = AppRun.next(my, LoginActivity.class);
        login.findViewById(R.id.tv_login).performClick();
        type(login, R.id.et_login_phone, phone);
        AppRun.tap(login.findViewById(R.id.tv_login_send), "发送验证码成功");
        // This is the code MakerBackend recorded for this phone, so the send must come first.
        type(login, R.id.et_login_yzm, MakerBackend.lastSmsCode(phone));
        // The agreement is ticked just before ok; unticked, ok is refused with the agreement
        // toast, as logsInWithPhoneAndSmsCodeOnceTheAgreementIsTicked shows.
        login.findViewById(R.id.cb_agreement).performClick();
        AppRun.tap(login.findViewById(R.id.tv_login_ok), "登录/注册成功");
        assertTrue(login.isFinishing());
        // The finished login page does not bring MyActivity back by itself here, so its pause and
        // resume are driven to make it show the logged-in state.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(my);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(my);
    }

    private static String page(MyActivity my, int row) throws Exception {
        // Returns the title of the WebActivity the row opens, which is what tells the three web
        // rows apart.
        my.findViewById(row).performClick();
        return text(AppRun.next(my, WebActivity.class), R.id.tv_title_text);
    }

    @Test
    public void myCentreShowsTheStateAndOpensItsPages() throws Exception {
        MyActivity my = openMy();
        assertEquals("未登录", text(my, R.id.tv_my_userName));
        assertEquals("VIP未开通", text(my, R.id.tv_my_viptime));
        assertEquals("1.0", text(my, R.id.tv_my_version));
        my.findViewById(R.id.ll_my_files).performClick();
        AppRun.next(my, MyFileActivity.class);
        assertEquals("使用教程", page(my, R.id.ll_help));
        assertEquals("隐私政策", page(my, R.id.ll_my_privacy));
        assertEquals("用户协议", page(my, R.id.ll_my_useryonghu));

        // The 客服 row copies the service number to the clipboard and confirms with a toast.
        AppRun.tap(my.findViewById(R.id.ll_my_keFu), "内容已复制到剪切板");
        ClipboardManager cm = my.getSystemService(ClipboardManager.class);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());

        AppRun.tap(my.findViewById(R.id.ll_my_aboutUs), "已经是最新版本");
        // The property is set only around the second check. The first check, made without it,
        // finds no newer version, and the finally clears it so later tests find none either.
        System.setProperty("standin.latest", "2.0");
        try {
            Thread.sleep(310);
            my.findViewById(R.id.ll_my_aboutUs).performClick();
            AppRun.await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        } finally {
            System.clearProperty("standin.latest");
        }
        assertEquals("新版本 v2.0", text(ShadowDialog.getLatestDialog(), R.id.tv_update_version));

        // the server's share switch is on
        View share = my.findViewById(R.id.ll_my_fenxiang);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does.
        Intent sent = shadowOf(my).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example/wenzishibieocr", sent.getStringExtra(Intent.EXTRA_TEXT));

        Switch ads = my.findViewById(R.id.switch_gx);
        // The switch starts checked and one click stores isGx false. It is read with true as the
        // default, so only a written false passes.
        assertTrue(ads.isChecked());
        ads.performClick();
        assertFalse(SpUtils.getInstance().getBoolean("isGx", true));
    }

    @Test
    public void logsOutAndDeletesTheAccountBySmsCode() throws Exception {
        MyActivity my = openMy();
        String phone = "13800000011";
        login(my, phone);
        // The name row masks the phone: 13800000011 keeps its first three and last four digits,
        // giving 138****0011.
        assertEquals("138****0011", text(my, R.id.tv_my_userName));
        my.findViewById(R.id.ll_my_out).performClick();
        // Logout asks for confirmation; after ok the name row goes back to 未登录.
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_dialog_ok);
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals("未登录", text(my, R.id.tv_my_userName));

        login(my, phone);
        my.findViewById(R.id.ll_my_zhuxiao).performClick();
        // There are three agree taps: the notice dialog, then the confirm dialog once phone and
        // code are in, then the dialog that one opens. Each getLatestDialog call picks up the
        // dialog just shown.
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        Dialog confirm = ShadowDialog.getLatestDialog();
        type(confirm, R.id.et_login_phone, phone);
        AppRun.tap(confirm.findViewById(R.id.tv_login_send), "验证码发送成功");
        type(confirm, R.id.et_login_yzm, MakerBackend.lastSmsCode(phone));
        AppRun.click(confirm, R.id.tv_agree);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        // Deletion ends asynchronously, so its toast is awaited. Afterwards the stored phone is
        // empty, unlike the -1 seen before any login in smsLoginChecksThePhoneAndTheCode.
        AppRun.await("注销成功", () -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.getPhone());
        assertEquals("未登录", text(my, R.id.tv_my_userName));
    }

    @Test
    public void deletionNeedsALoginAndTheLoggedInPhone() throws Exception {
        MyActivity my = openMy();
        // Without a login, the deletion row only shows a toast and opens LoginActivity.
        AppRun.tap(my.findViewById(R.id.ll_my_zhuxiao), "请先登录账号");
        AppRun.next(my, LoginActivity.class);
        login(my, "13800000014");
        my.findViewById(R.id.ll_my_zhuxiao).performClick();
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        Dialog confirm = ShadowDialog.getLatestDialog();
        type(confirm, R.id.et_login_phone, "13800000015");
        // A phone other than the logged-in one is refused before any code is sent, so MakerBackend
        // holds none for it.
        AppRun.tap(confirm.findViewById(R.id.tv_login_send), "与当前登录手机号码不一致");
        assertNull(MakerBackend.lastSmsCode("13800000015"));
        // Submitting with no code is refused, and the login stays with the first phone.
        AppRun.tap(confirm.findViewById(R.id.tv_agree), "请输入验证码");
        assertEquals("13800000014", SPUtils.getPhone());
    }

    @Test
    public void logsInWithPhoneAndSmsCodeOnceTheAgreementIsTicked() throws Exception {
        MyActivity my = openMy();
        my.findViewById(R.id.ll_login_denglu).performClick();
        LoginActivity login = AppRun.next(my, LoginActivity.class);
        // the server's WeChat-login switch is on: WeChat login shows first, and goes as far as it can without the WeChat app
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_wx_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_login).getVisibility());
        AppRun.tap(login.findViewById(R.id.rl_login), "需要同意用户协议与隐私政策才能登录");
        login.findViewById(R.id.cb_agreement).performClick();
        // Once ticked, the WeChat button gets as far as the WeChat check, which fails without the
        // app installed.
        AppRun.tap(login.findViewById(R.id.rl_login), "请安装最新版本微信");
        // 手机号登录: the agreement is unticked again, and 微信登录 leads back
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.lv_login_login).getVisibility());
        String phone = "13800000012";
        type(login, R.id.et_login_phone, phone);
        AppRun.tap(login.findViewById(R.id.tv_login_send), "发送验证码成功");
        type(login, R.id.et_login_yzm, MakerBackend.lastSmsCode(phone));
        // tv_login unticked the agreement, so ok is refused again until it is ticked once more.
        AppRun.tap(login.findViewById(R.id.tv_login_ok), "需要同意用户协议与隐私政策才能登录");
        login.findViewById(R.id.cb_agreement).performClick();
        AppRun.tap(login.findViewById(R.id.tv_login_ok), "登录/注册成功");
        assertTrue(login.isFinishing());
        assertEquals(phone, SPUtils.getPhone());
    }

    @Test
    public void smsLoginChecksThePhoneAndTheCode() throws Exception {
        HttpReg.Register(null);
        // the refresh that registration starts is done too, so that it can't land in a later test
        AppRun.await("registered", () -> HttpReg.user != null);
        // LoginActivity is built on its own, so nothing receives its result; its state is judged
        // only by isFinishing and the stored phone.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login).performClick();
        login.findViewById(R.id.cb_agreement).performClick();
        View send = login.findViewById(R.id.tv_login_send);
        View ok = login.findViewById(R.id.tv_login_ok);
        // Ten digits is one short of a mobile number, so both send and ok stop at the phone check.
        type(login, R.id.et_login_phone, "1380000001");
        AppRun.tap(send, "请输入正确的手机号");
        AppRun.tap(ok, "请输入正确的手机号");
        type(login, R.id.et_login_phone, "13800000013");
        // A three-digit code is refused on the device; the six-digit one gets through to the
        // server.
        type(login, R.id.et_login_yzm, "123");
        AppRun.tap(ok, "请输入正确的验证码");
        // no code was sent to this phone: the server refuses it
        type(login, R.id.et_login_yzm, "123456");
        AppRun.tap(ok, "验证码错误");
        assertFalse(login.isFinishing());
        // A failed login leaves the stored phone at -1, its value before any login.
        assertEquals("-1", SPUtils.getPhone());
    }

    /** What the WeChat app hands back for a user, as its event reaches the login page. */
    private static WXPayBean wechatUser(String openid) throws Exception {
        // Sets openid, nickname and headimgurl by reflection; a renamed field throws
        // NoSuchFieldException.
        WXPayBean user = new WXPayBean();
        for (String[] field : new String[][]{{"openid", openid}, {"nickname", "微信用户"}, {"headimgurl", ""}}) {
            Field f = WXPayBean.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(user, field[1]);
        }
        return user;
    }

    @Test
    public void wechatLoginReportsARefusalAndKeepsTheBoundPhone() throws Exception {
        // the device is not registered yet: the server refuses the login
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // onGetMessage takes the event directly, so no WeChat app is needed. Before registration
        // the server answers 未注册 and the page stays open.
        login.onGetMessage(wechatUser("wx-open-1"));
        AppRun.await("refusal", () -> "未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        HttpReg.Register(null);
        AppRun.await("registered", () -> HttpReg.user != null);
        // Binds the openid to a phone in MakerBackend; the same event then logs in and stores that
        // phone and the WeChat nickname.
        MakerBackend.bindPhone("wx-open-1", "13800000016");
        login.onGetMessage(wechatUser("wx-open-1"));
        AppRun.await("login", login::isFinishing);
        assertEquals("13800000016", SPUtils.getPhone());
        assertEquals("微信用户", SPUtils.getNick());
    }

    @Test
    public void wechatAccountDeletionEndsWithoutTheWeChatApp() throws Exception {
        // With this nick, the deletion row opens CancellationActivity instead of the SMS dialog.
        SPUtils.setNick("微信用户");   // as a WeChat login leaves it
        MyActivity my = openMy();
        AppRun.await("nick", () -> "微信用户".equals(text(my, R.id.tv_my_userName)));
        my.findViewById(R.id.ll_my_zhuxiao).performClick();
        CancellationActivity cancel = AppRun.next(my, CancellationActivity.class);
        cancel.findViewById(R.id.tv_agree1).performClick();
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        // The agree button and the dialog lead to CancellationWXActivity and close the cancel
        // page; its button then stops at the WeChat check.
        CancellationWXActivity wx = AppRun.next(cancel, CancellationWXActivity.class);
        assertTrue(cancel.isFinishing());
        AppRun.tap(wx.findViewById(R.id.rl_login), "请安装最新版本微信");
    }
}
