/*
 * Drives the main screen in Robolectric: each test starts the app at MainActivity through AppRun,
 * clicks a tile and checks the start it records through tap, covering the target page, the request
 * code and the extras. The first test walks every tile, the privacy row's two dialogs and one back
 * press. The second uses up the free count first, then checks which tiles turn to the recharge
 * page.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.ui.CardActivity;
import com.jt.wenzisaomiao.ui.FanYiActivity;
import com.jt.wenzisaomiao.ui.MyActivity;
import com.jt.wenzisaomiao.ui.MyFileActivity;
import com.jt.wenzisaomiao.ui.RechargeActivity;
import com.jt.wenzisaomiao.ui.ScanningActivity;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.widget.Privacy2Dialog;
import com.jt.wenzisaomiao.widget.PrivacyDialog;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class JobMainTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void tilesOpenTheirJobsPrivacyRowAndBack() throws Exception {
        MainActivity main = AppRun.startToMain();
        // Three tiles share ScanningActivity and are told apart only by the int extra "type", read
        // with -1 so a missing extra fails. A request code of -1 is what a plain startActivity
        // records, since Activity.startActivity passes -1 on to startActivityForResult.
        assertEquals(0, tap(main, R.id.iv_main_paizhao_shizhi, ScanningActivity.class, -1).getIntExtra("type", -1));
        assertEquals(1, tap(main, R.id.iv_main_piaoju_saomiao, ScanningActivity.class, -1).getIntExtra("type", -1));
        assertEquals(10, tap(main, R.id.iv_main_paizhao_fanyi, ScanningActivity.class, -1).getIntExtra("type", -1));
        assertEquals(12, tap(main, R.id.iv_main_wenzi_fanyi, FanYiActivity.class, -1).getIntExtra("type", -1));
        tap(main, R.id.iv_main_saomiao_shenfenzheng, CardActivity.class, -1);
        tap(main, R.id.iv_main_lishi_jilv, MyFileActivity.class, -1);
        tap(main, R.id.iv_main_sheZhi, MyActivity.class, -1);
        // The image tile starts a gallery pick for result under code 6 with no component set, so
        // null skips the page check and the action and data are checked instead.
        Intent pick = tap(main, R.id.iv_main_tupian_shizi, null, 6);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals(3, tap(main, R.id.iv_main_tupian_fanyi, MatisseActivity.class, 114)
                .getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));

        // 隐私行：拒绝后是第二个提示
        main.findViewById(R.id.rl_priivate_show).performClick();
        // getLatestDialog returns the dialog shown last, so it is read again after the refusal to
        // find the second prompt while privacy still holds the first.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        AppRun.click(privacy, R.id.tv_privacy_no);
        assertFalse(privacy.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof Privacy2Dialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 只按一次返回：第二次会退出进程
        main.onBackPressed();
        // The exit hint is read only after the main looper has run its queued work; one press must
        // leave the activity running.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void noFreeUsesLeftSendsToRecharge() throws Exception {
        MainActivity main = AppRun.startToMain();
        // Three setCount calls use up the free uses: the recognition tiles then open
        // RechargeActivity with a toast, while history and text translation still open their own
        // pages.
        for (int i = 0; i < 3; i++) {
            SPUtils.setCount();
        }
        tap(main, R.id.iv_main_paizhao_shizhi, RechargeActivity.class, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("免费次数已用完，购买VIP才能正常使用此功能", ShadowToast.getTextOfLatestToast());
        tap(main, R.id.iv_main_tupian_fanyi, RechargeActivity.class, -1);
        tap(main, R.id.iv_main_lishi_jilv, MyFileActivity.class, -1);
        tap(main, R.id.iv_main_wenzi_fanyi, FanYiActivity.class, -1);
    }

    //点一个入口，返回它打开的页面（type 为 null 时不查页面）和请求码
    private static Intent tap(MainActivity main, int id, Class<?> type, int requestCode) {
        main.findViewById(id).performClick();
        // Takes and removes the oldest recorded start, so the order of taps matters; if the click
        // started nothing, this is null and next.intent throws.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        if (type != null) {
            assertEquals(type.getName(), next.intent.getComponent().getClassName());
        }
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }
}
