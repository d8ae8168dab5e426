/*
 * Drives the three translation jobs through FanYiActivity: a camera capture, gallery pictures
 * chosen in Matisse, and typed text. Characters for translating are granted to this device through
 * MakerBackend, keyed by DeviceUtils.getSpDeviceId(); a translate attempt without enough opens
 * RechargeActivity. Each translated line comes back with the target code as a prefix ("[jp] ",
 * "[en] ", "[fra] "), so expected results are built from the OCR lines. copyAndSave checks the
 * clipboard, CopyDialog and the saved file, reusing JobRecognizeTest.saved.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils;
import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.other.ImageShowAdapter;
import com.jt.wenzisaomiao.other.PhotosActivity;
import com.jt.wenzisaomiao.ui.FanYiActivity;
import com.jt.wenzisaomiao.ui.RechargeActivity;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.widget.CopyDialog;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import standin.MakerBackend;

/** 拍照翻译, 图片翻译, 文字翻译. */
@RunWith(RobolectricTestRunner.class)
public class JobTranslateTest {

    /**
     * The two lines the scene image yields. One picture gives exactly this; two pictures give it
     * twice, joined by a newline.
     */
    static final String OCR = "HELLO WORLD\nGOOD MORNING";

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so the wait ends as soon as the newest toast has this
        // text.
        AppRun.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens LanguageDialog and taps the row at position. */
    static void pickLanguage(FanYiActivity screen, int position) {
        screen.findViewById(R.id.ll_fan_yi_language).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_language);
        // The dialog's list has no size yet, so it holds no row views. Measuring and laying it out
        // at an exact 1080×1920 creates the view holders, so the position lookup below does not
        // return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The position is the zero-based adapter position: 5 selects 日语 and 7 selects the code
        // "fra" in the tests below.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Copy puts the result on the clipboard (CopyDialog), save puts it in 我的文件. */
    static void copyAndSave(FanYiActivity screen, String result) throws Exception {
        screen.findViewById(R.id.tv_fan_yi_copy).performClick();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the translation, with no original text.
        assertEquals(result, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyDialog);
        screen.findViewById(R.id.tv_fan_yi_save).performClick();
        awaitToast("保存成功");
        // The saved .txt must contain the translation and nothing else.
        assertTrue(JobRecognizeTest.saved(result));
    }

    @Test
    public void photoTranslateNeedsCharactersThenTranslatesCopiesSaves() throws Exception {
        FanYiActivity screen = JobRecognizeTest.capture(R.id.iv_main_paizhao_fanyi, "拍照翻译", FanYiActivity.class);
        AppRun.await("OCR text", () -> text(screen, R.id.et_fan_yi_original).equals(OCR));

        // Picking a language starts a translation at once. No characters have been granted yet, so
        // it is refused with a toast and RechargeActivity opens.
        pickLanguage(screen, 5);
        assertEquals("日语", text(screen, R.id.tv_fan_yi_language));
        AppRun.next(screen, RechargeActivity.class);
        assertEquals("翻译失败，剩余字符数不够", ShadowToast.getTextOfLatestToast());

        // 1000 characters cover the two lines. The second attempt is started by the translate
        // button, with the language already chosen.
        MakerBackend.grantCharacters(DeviceUtils.getSpDeviceId(), 1000);
        screen.findViewById(R.id.tv_fan_yi_fanYi).performClick();
        // "jp" is the code the 日语 row sends.
        String result = "[jp] HELLO WORLD\n[jp] GOOD MORNING";
        AppRun.await("translation", () -> text(screen, R.id.et_fan_yi_translation).equals(result));
        copyAndSave(screen, result);
    }

    @Test
    public void picturesTranslateOneRequestPerPicture() throws Exception {
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        gallery.mkdirs();
        // Both pictures are copies of the scene, so each one's OCR gives the same two lines.
        for (String name : new String[]{"a.png", "b.png"}) {
            Files.copy(new File(JobRecognizeTest.SCENE).toPath(), new File(gallery, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.iv_main_tupian_fanyi).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The picker is opened with a limit of three pictures.
        assertEquals(3, pick.getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        // Matisse's views are reached by position: child 1 of the root is the grid and child 0 the
        // button that confirms the choice. Any change in the library's layout breaks these
        // indices.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // performItemClick at positions 0 and 1 selects the two pictures.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        root.getChildAt(0).performClick();
        // The picker's own result code and intent are handed back to main, as if the picker had
        // finished.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        PhotosActivity photos = AppRun.next(main, PhotosActivity.class);
        RecyclerView shown = photos.findViewById(R.id.rlv_photos);
        assertTrue(shown.getAdapter() instanceof ImageShowAdapter);
        // The rows bind asynchronously, so the wait is on the child count.
        AppRun.await("2 pictures shown", () -> shown.getChildCount() == 2);
        photos.findViewById(R.id.tv_photos_ok).performClick();
        FanYiActivity screen = AppRun.next(photos, FanYiActivity.class);
        // The "list" extra carries one path per picture.
        assertEquals(2, screen.getIntent().getStringArrayListExtra("list").size());
        // The OCR of both pictures, joined by a newline, is already in the original text, with no
        // wait needed.
        assertEquals(OCR + "\n" + OCR, text(screen, R.id.et_fan_yi_original));

        // characters for one picture only, twice: a run with a failed picture never completes
        MakerBackend.grantCharacters(DeviceUtils.getSpDeviceId(), 30);
        // One picture's text is 24 characters (11 + 1 + 12). A grant of 30 and then one of 24 each
        // leave enough for one picture's request but not for both.
        screen.findViewById(R.id.tv_fan_yi_fanYi).performClick();
        AppRun.next(screen, RechargeActivity.class);
        MakerBackend.grantCharacters(DeviceUtils.getSpDeviceId(), 24);
        screen.findViewById(R.id.tv_fan_yi_fanYi).performClick();
        AppRun.next(screen, RechargeActivity.class);
        // Reads the private yiwenList, which holds the replies gathered so far; renaming that
        // field breaks this test.
        Field replies = FanYiActivity.class.getDeclaredField("yiwenList");
        replies.setAccessible(true);
        // The wait ends when exactly one reply is held, or else when text reaches the translation
        // field. The assertion below then tells which happened.
        AppRun.await("the reply", () -> {
            try {
                return ((List<?>) replies.get(screen)).size() == 1 || !text(screen, R.id.et_fan_yi_translation).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // A run in which one picture's request failed leaves the translation field empty.
        assertEquals("", text(screen, R.id.et_fan_yi_translation));

        MakerBackend.grantCharacters(DeviceUtils.getSpDeviceId(), 1000);
        screen.findViewById(R.id.tv_fan_yi_fanYi).performClick();
        // Each picture is translated by its own request and the results are joined with ", ", so
        // two pictures give two copies of the one-picture result.
        String one = "[en] HELLO WORLD\n[en] GOOD MORNING";
        AppRun.await("translation", () -> text(screen, R.id.et_fan_yi_translation).equals(one + ", " + one));
    }

    @Test
    public void typedTextTranslatesCopiesSaves() throws Exception {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.iv_main_wenzi_fanyi).performClick();
        FanYiActivity screen = AppRun.next(main, FanYiActivity.class);
        assertEquals("文字翻译", text(screen, R.id.tv_title_text));
        screen.findViewById(R.id.tv_fan_yi_copy).performClick();
        // Copy and save are checked before any text exists, and each answers with its own
        // empty-content toast.
        awaitToast("复制的内容不能为空");
        screen.findViewById(R.id.tv_fan_yi_save).performClick();
        awaitToast("保存的内容不能为空");

        ((EditText) screen.findViewById(R.id.et_fan_yi_original)).setText("GOOD DAY\nSEE YOU");
        // The grant comes before the language is picked, because picking starts the translation
        // straight away.
        MakerBackend.grantCharacters(DeviceUtils.getSpDeviceId(), 1000);
        pickLanguage(screen, 7);
        // The picked language is stored as its code.
        assertEquals("fra", SPUtils.getLanguage());
        String result = "[fra] GOOD DAY\n[fra] SEE YOU";
        AppRun.await("translation", () -> text(screen, R.id.et_fan_yi_translation).equals(result));
        copyAndSave(screen, result);
    }
}
