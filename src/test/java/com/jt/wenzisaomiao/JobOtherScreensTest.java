/*
 * Opens screens directly by intent through open rather than through the main screen, and checks
 * what each one shows from its extras or the user data. The rendering test follows one image
 * through recognition and translation, the original toggle, copy and share, and a language change
 * passed back as an activity result. The other tests check the contact pages' copy rows and the
 * recharge result page. text and clip read a TextView and the clipboard.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.ui.KeFuActivity;
import com.jt.wenzisaomiao.ui.LanguageActivity;
import com.jt.wenzisaomiao.ui.MyServiceActivity;
import com.jt.wenzisaomiao.ui.RechargeResultActivity;
import com.jt.wenzisaomiao.ui.RenderingActivity;
import com.jt.wenzisaomiao.widget.CopyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The screens opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class JobOtherScreensTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void renderingRecognizesTranslatesTogglesCopiesSharesAndChangesLanguage() throws Exception {
        AppRun.startToMain();
        // imagData is a static field, so it is set before open for the screen to find it; the
        // class extra names ScanningActivity as the caller.
        RenderingActivity.imagData = Files.readAllBytes(Paths.get("src/test/resources/scenes/text.png"));
        RenderingActivity screen = open(RenderingActivity.class, new Intent().putExtra("class", "ScanningActivity"));
        TextView value = screen.findViewById(R.id.tv_rendering_value);
        // Recognition and translation run asynchronously, hence the wait; the translated text
        // carries an [en] prefix.
        AppRun.await("translation", () -> value.getText().toString().startsWith("[en] HELLO WORLD"));

        TextView original = screen.findViewById(R.id.tv_rendering_original);
        // The toggle shows the recognized text without the prefix and relabels itself 译文.
        original.performClick();
        assertEquals("译文", original.getText().toString());
        assertTrue(value.getText().toString().startsWith("HELLO WORLD"));
        screen.findViewById(R.id.tv_title_copy).performClick();
        assertEquals(value.getText().toString(), clip());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyDialog);
        screen.findViewById(R.id.tv_title_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the shown text trimmed, carried under EXTRA_INTENT of the started
        // intent.
        assertEquals(value.getText().toString().trim(), share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.tv_title_language).performClick();
        // Robolectric records the language request but does not launch it, so the recorded intent
        // is used to build LanguageActivity.
        Intent request = shadowOf(screen).getNextStartedActivity();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, request).setup().get();
        assertEquals("选择语言", text(language, R.id.tv_title_text));
        RecyclerView rows = language.findViewById(R.id.rlv_language);
        AppRun.await("languages", () -> rows.getChildCount() > 1);
        assertEquals("繁体中文", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_language_item_name)).getText().toString());
        // Row 1 is 繁体中文; clicking it sets a result and finishes the page.
        rows.getChildAt(1).performClick();
        assertTrue(language.isFinishing());
        // Hands that result back to the rendering screen as its activity result, and the screen
        // translates again with the [cht] prefix.
        shadowOf(screen).receiveResult(request, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        AppRun.await("new translation", () -> value.getText().toString().startsWith("[cht] HELLO WORLD"));
    }

    @Test
    public void keFuShowsTheServiceContactAndCopiesItsNumber() throws Exception {
        AppRun.startToMain();
        AppRun.await("user", () -> HttpReg.user != null);
        // The contact text comes from the user data, so the test waits for it first.
        KeFuActivity screen = open(KeFuActivity.class, new Intent());
        assertEquals("客服QQ：123456789", text(screen, R.id.tv_ke_fu_phone));
        screen.findViewById(R.id.ll_copy).performClick();
        assertEquals("123456789", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // a contact without a number: nothing to chat with or copy
        HttpReg.user.contract = "在线客服";
        KeFuActivity words = open(KeFuActivity.class, new Intent());
        words.findViewById(R.id.ll_ke_fu).performClick();
        words.findViewById(R.id.ll_copy).performClick();
        assertEquals("123456789", clip());
    }

    @Test
    public void myServiceShowsAndCopiesTheQQNumber() throws Exception {
        MyServiceActivity screen = open(MyServiceActivity.class, new Intent());
        // This page shows a different number and needs no user data; copying also shows a dialog.
        assertEquals("客服QQ：12345678", text(screen, R.id.tv_ke_fu_phone));
        screen.findViewById(R.id.ll_fuzhi).performClick();
        assertEquals("12345678", clip());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rechargeResultShowsTheOutcome() throws Exception {
        RechargeResultActivity screen = open(RechargeResultActivity.class,
                new Intent().putExtra("type", "充值成功").putExtra("time", "2030-01-01").putExtra("money", "30"));
        assertEquals("充值成功", text(screen, R.id.tv_title_text));
        assertEquals("充值成功", text(screen, R.id.tv_recharge_result_desc));
        assertEquals("有效期：2030-01-01", text(screen, R.id.tv_recharge_result_time));
        assertEquals("充值30元", text(screen, R.id.tv_recharge_result_money));
        screen.findViewById(R.id.tv_recharge_result_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the given intent at type; setup runs create, start and resume before the
        // activity is returned.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // With nothing copied, getText is null and toString throws.
        return cm.getText().toString();
    }
}
