/*
 * Covers 我的文件 end to end. A text and its source picture are saved through MyFileUtils. The file
 * list then opens each one, shares the text, recognizes the picture, and finally deletes
 * everything in edit mode. The same files activity stays alive through all the steps, so later
 * parts work on the list built at the start.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.ui.ActivityFilePhoto;
import com.jt.wenzisaomiao.ui.MyFileActivity;
import com.jt.wenzisaomiao.ui.TranslationActivity;
import com.jt.wenzisaomiao.ui.TxtLook;
import com.jt.wenzisaomiao.utils.MyFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** 我的文件. */
@RunWith(RobolectricTestRunner.class)
public class JobFilesTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void savedTextAndPictureAreListedOpenedAndDeleted() throws Exception {
        MainActivity main = AppRun.startToMain();
        final boolean[] saved = new boolean[1];
        // saveTxt stores the text together with the picture at the given path, which is why the
        // list later holds two rows, one .txt and one .jpeg.
        MyFileUtils.saveTxt("HELLO WORLD\nGOOD MORNING", new File("src/test/resources/scenes/text.png").getAbsolutePath(),
                new MyFileUtils.MyFileUtilsListner() {
                    @Override
                    public void yes(Object object) {
                        saved[0] = true;
                    }

                    @Override
                    public void no() {
                    }
                });
        // saveTxt reports through yes and no is left empty, so a failed save shows up as a
        // timeout.
        AppRun.await("save", () -> saved[0]);
        main.findViewById(R.id.iv_main_lishi_jilv).performClick();
        MyFileActivity files = AppRun.next(main, MyFileActivity.class);
        RecyclerView list = files.findViewById(R.id.rlv_my_file);
        AppRun.await("list", () -> list.getChildCount() == 2);

        // the text: read back and shared as a file
        View txtRow = row(list, ".txt");
        String name = ((TextView) txtRow.findViewById(R.id.tv_my_file_item_name)).getText().toString();
        txtRow.performClick();
        TxtLook look = AppRun.next(files, TxtLook.class);
        TextView body = look.findViewById(R.id.DividerTextView);
        AppRun.await("text", () -> "HELLO WORLD\nGOOD MORNING".equals(body.getText().toString()));
        // The viewer's title is the file name without .txt.
        assertEquals(name.replace(".txt", ""), text(look, R.id.tv_title_text));
        look.findViewById(R.id.iv_title_right).performClick();
        // Sharing starts a chooser wrapping ACTION_SEND whose stream Uri ends with the Uri-encoded
        // file name, so the file is shared rather than its text.
        Intent share = shadowOf(look).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith(Uri.encode(name)));

        // the picture: recognized
        row(list, ".jpeg").performClick();
        ActivityFilePhoto photo = AppRun.next(files, ActivityFilePhoto.class);
        photo.findViewById(R.id.tv_my_file_ok).performClick();
        TranslationActivity result = AppRun.next(photo, TranslationActivity.class);
        assertTrue(text(result, R.id.et_translation_msg).contains("HELLO WORLD"));
        // a picture that is gone meanwhile: recognition fails and says so
        Intent gone = new Intent(main, ActivityFilePhoto.class).putExtra("name", "gone.jpeg")
                .putExtra("path", new File(MyFileUtils.path, "gone.jpeg").getAbsolutePath());
        // Built directly with name and path extras that point at a file never written, so
        // recognition must fail with a toast.
        ActivityFilePhoto missing = Robolectric.buildActivity(ActivityFilePhoto.class, gone).setup().get();
        AppRun.tap(missing.findViewById(R.id.tv_my_file_ok), "图片识别失败");

        // edit mode: select all, delete
        files.findViewById(R.id.tv_title_right_text).performClick();
        // Edit mode changes the title's right-hand text to 取消.
        assertEquals("取消", text(files, R.id.tv_title_right_text));
        files.findViewById(R.id.tv_file_select).performClick();
        files.findViewById(R.id.tv_file_delete).performClick();
        AppRun.await("empty list", () -> files.findViewById(R.id.re_file_noData).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount());
        // Deleting removes the files on disk too, leaving MyFileUtils.path empty.
        assertEquals(0, new File(MyFileUtils.path).list().length);
    }

    /**
     * Rows are found by their name suffix because the test never checks their order in the list.
     */
    private static View row(RecyclerView list, String suffix) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_my_file_item_name);
            if (name.getText().toString().endsWith(suffix)) {
                return list.getChildAt(i);
            }
        }
        // Throwing AssertionError turns a missing row into a test failure that names the suffix.
        throw new AssertionError("no " + suffix + " row");
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast assumes the view with this id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
