/*
 * Covers the first launch behind the agreement dialog that SplashActivity shows. Agreeing, via
 * AppRun.startToMain, must leave the privacy flag at "true" and the count at 3. The links inside
 * the agreement text open WebActivity with the matching title and URL. Disagreeing hides the
 * agreement behind a warning dialog, whose 查看协议 button brings the agreement back without storing
 * consent.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.entrance.SplashActivity;
import com.jt.wenzisaomiao.http.Url;
import com.jt.wenzisaomiao.ui.WebActivity;
import com.jt.wenzisaomiao.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** First launch. */
@RunWith(RobolectricTestRunner.class)
public class JobStartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void agreeingRegistersAndOpensMain() throws Exception {
        // Reaching MainActivity is itself the check; the returned activity is not used further.
        MainActivity main = AppRun.startToMain();
        assertEquals("true", SPUtils.getPrivacy());
        // The starting count of free uses, which UserHttpUtilsTest drains to zero.
        assertEquals(3, SPUtils.getCount());
    }

    @Test
    public void linksOpenTheTextsAndDisagreeingWarns() throws Exception {
        // setup() takes the splash through create, start and resume, after which the agreement
        // dialog is the latest dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Both links are opened from the same dialog, so following one link must leave the dialog
        // usable for the next.
        openLink(splash, agreement, "隐私政策", Url.getConceal());
        openLink(splash, agreement, "用户协议", Url.getUseragreement());

        AppRun.click(agreement, R.id.disagree);
        Dialog warning = ShadowDialog.getLatestDialog();
        // A new dialog object is required; relabelling the agreement dialog would fail here.
        assertNotSame(agreement, warning);
        assertFalse(agreement.isShowing());
        assertEquals("关闭软件", ((TextView) warning.findViewById(R.id.disagree)).getText().toString());
        assertEquals("查看协议", ((TextView) warning.findViewById(R.id.agree)).getText().toString());
        // 查看协议 回到协议，不算同意
        AppRun.click(warning, R.id.agree);
        assertSame(agreement, ShadowDialog.getLatestDialog());
        assertTrue(agreement.isShowing());
        // The flag is stored as the string "false", and it stays so after going back to the
        // agreement.
        assertEquals("false", SPUtils.getPrivacy());
    }

    //点协议文字里的链接，打开的网页标题和地址
    private static void openLink(SplashActivity splash, Dialog dialog, String name, String url) throws Exception {
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The name is searched with its 《》 marks, and the span is looked up at the opening mark,
        // so only the link covering that title is found.
        int start = text.toString().indexOf("《" + name + "》");
        // Calls the span's onClick directly with the TextView, the same callback a tap on the link
        // runs.
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(content);
        WebActivity web = AppRun.next(splash, WebActivity.class);
        assertEquals(name, ((TextView) web.findViewById(R.id.tv_title_text)).getText().toString());
        WebView page = web.findViewById(R.id.wv_web);
        // The WebView shadow records the last URL passed to loadUrl, so the exact address can be
        // compared.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
