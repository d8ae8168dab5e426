/*
 * Drives the three recognition jobs end to end: a picture picked from the gallery, and two camera
 * captures of the same scene image. Each path starts at MainActivity, reaches the screen that
 * shows recognized text, and waits for the OCR result to contain "HELLO WORLD" before acting on
 * it. The gallery test then goes through copy, save, the edit toggle and the handoff to
 * FanYiActivity, checking each side effect: clipboard, CopyDialog, toast and the .txt on disk.
 * JobTranslateTest reuses capture, saved and SCENE, so changing their signatures or the path
 * affects both files.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.cameraview.CameraView;
import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.ui.FanYiActivity;
import com.jt.wenzisaomiao.ui.ScanningActivity;
import com.jt.wenzisaomiao.ui.TranslationActivity;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.widget.CopyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** 图片识字, 拍照识字, 票据扫描. */
@RunWith(RobolectricTestRunner.class)
public class JobRecognizeTest {

    /**
     * Relative to the working directory the tests run in. The image is copied into the gallery
     * here and named to the camera in capture; JobTranslateTest expects it to read as "HELLO
     * WORLD\nGOOD MORNING".
     */
    static final String SCENE = "src/test/resources/scenes/text.png";

    @Before
    public void setUp() throws Exception {
        // Shared AppRun setup runs before every test method, as in the other test classes.
        AppRun.up();
    }

    /** Waits until the screen's text field shows what OCR read in the scene. */
    static EditText awaitText(Activity activity, int id) throws InterruptedException {
        EditText text = activity.findViewById(id);
        // The check uses contains rather than equals, so the field may hold more than this line;
        // the scene actually yields two lines.
        AppRun.await("OCR text", () -> text.getText().toString().contains("HELLO WORLD"));
        return text;
    }

    /** Whether a .txt holding text is in 我的文件 (MyFileUtils.path; a save without picture uses getSDPath()). */
    static boolean saved(String text) throws Exception {
        // Both folders are searched, and the first .txt whose entire UTF-8 content equals text
        // returns true; a trailing newline or other extra characters in the file make it no match.
        for (String dir : new String[]{MyFileUtils.path, MyFileUtils.getSDPath()}) {
            File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".txt"));
            // listFiles gives null when the folder is missing or unreadable; treating that as an
            // empty array moves on to the next folder instead of throwing.
            for (File f : files == null ? new File[0] : files) {
                if (text.equals(new String(Files.readAllBytes(f.toPath()), "UTF-8"))) return true;
            }
        }
        return false;
    }

    @Test
    public void galleryPickShowsTextCopiesSavesEditsAndTranslates() throws Exception {
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The picture is written into the public Pictures folder so the file Uri handed back below
        // points at a real, readable file.
        gallery.mkdirs();
        File picture = new File(gallery, "text.png");
        Files.copy(new File(SCENE).toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.iv_main_tupian_shizi).performClick();
        // The tile starts a pick intent, not a screen. Robolectric only records it, so the
        // picker's answer is delivered by hand on the next step.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers RESULT_OK with the file Uri as data, the shape a gallery pick returns.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        TranslationActivity screen = AppRun.next(main, TranslationActivity.class);
        assertEquals("图片识字", ((TextView) screen.findViewById(R.id.tv_title_text)).getText().toString());
        EditText text = awaitText(screen, R.id.et_translation_msg);
        ImageView photo = screen.findViewById(R.id.iv_translation_photo);
        // The photo fills in separately from the text, so it gets its own wait.
        AppRun.await("image", () -> photo.getDrawable() != null);

        screen.findViewById(R.id.iv_translation_copy).performClick();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected value is whatever the field shows now, so this check does not depend on the
        // exact OCR wording.
        assertEquals(text.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyDialog);

        screen.findViewById(R.id.tv_translation_save).performClick();
        // Saving finishes asynchronously; the 保存成功 toast marks the end, and only then can the disk
        // check run.
        AppRun.await("toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved(text.getText().toString()));

        View editing = screen.findViewById(R.id.nt_photo);
        // The first click shows the editing view; the click after the pause hides it again.
        screen.findViewById(R.id.iv_translation_check).performClick();
        assertEquals(View.VISIBLE, editing.getVisibility());
        Thread.sleep(310); // BaseOnClickListener drops a second click within 300 ms
        screen.findViewById(R.id.iv_translation_check).performClick();
        assertEquals(View.GONE, editing.getVisibility());

        // The translate button opens FanYiActivity with the recognized text as its original.
        screen.findViewById(R.id.iv_translation_language).performClick();
        FanYiActivity fanYi = AppRun.next(screen, FanYiActivity.class);
        assertEquals(text.getText().toString(),
                ((EditText) fanYi.findViewById(R.id.et_fan_yi_original)).getText().toString());
    }

    /** Main tile -> camera screen (title checked) -> capture of the scene -> the next screen. */
    static <T extends Activity> T capture(int tile, String title, Class<T> next) throws Exception {
        // The camera.scene property is set before the camera screen starts and holds the absolute
        // path of the scene image.
        System.setProperty("camera.scene", new File(SCENE).getAbsolutePath());
        MainActivity main = AppRun.startToMain();
        main.findViewById(tile).performClick();
        ScanningActivity scanning = AppRun.next(main, ScanningActivity.class);
        assertEquals(title, ((TextView) scanning.findViewById(R.id.tv_title_text)).getText().toString());
        // in the background the camera is closed, and open again on return
        CameraView camera = scanning.findViewById(R.id.camera);
        // Pausing and resuming through Instrumentation runs the real lifecycle callbacks, which is
        // where the camera is closed and reopened.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanning);
        assertFalse(camera.isCameraOpened());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(scanning);
        assertTrue(camera.isCameraOpened());
        // Clicking the capture area takes the picture. The next screen is returned as the caller's
        // class, so JobTranslateTest can ask for FanYiActivity with the same helper.
        scanning.findViewById(R.id.fl_scanning_photo).performClick();
        return AppRun.next(scanning, next);
    }

    @Test
    public void cameraCaptureShowsText() throws Exception {
        // The title is already checked inside capture; only the OCR result is awaited here.
        awaitText(capture(R.id.iv_main_paizhao_shizhi, "拍照识字", TranslationActivity.class), R.id.et_translation_msg);
    }

    @Test
    public void receiptCaptureShowsText() throws Exception {
        awaitText(capture(R.id.iv_main_piaoju_saomiao, "票据扫描", TranslationActivity.class), R.id.et_translation_msg);
    }
}
