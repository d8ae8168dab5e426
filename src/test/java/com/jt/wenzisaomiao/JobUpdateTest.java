/*
 * Follows an app update from the dialog to the installer. With standin.latest set to "2.0" before
 * MainActivity starts, an UpdateDialog is awaited. Without install permission, the dialog's OK
 * button first asks, then opens the unknown-sources settings for a result. On return with
 * permission the same dialog downloads, fills its progress bar to 100 and starts an ACTION_VIEW
 * installer intent for a package file in MyFileUtils.path. The property is cleared in finally so
 * later tests start without it.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.widget.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update download. */
@RunWith(RobolectricTestRunner.class)
public class JobUpdateTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void asksForInstallPermissionThenDownloadsAndInstalls() throws Exception {
        System.setProperty("standin.latest", "2.0");
        try {
            MainActivity main = AppRun.startToMain();
            AppRun.await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();

            // 没有安装权限：先去设置里开，请求码 202
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false);
            // With installs not allowed, OK shows an AlertDialog instead of downloading.
            AppRun.click(update, R.id.tv_update_ok);
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The started activity is read only after the question dialog has closed.
            AppRun.await("settings", () -> !ask.isShowing());
            ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
            // Clearing the recorded intents means the installer wait below cannot pick up the
            // settings intent instead.
            shadowOf(main).clearNextStartedActivities();
            assertEquals(202, settings.requestCode);
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            // Permission is granted before the result is delivered, so the result handler sees
            // installs allowed. The update dialog must still be open for the next click.
            shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
            assertTrue(update.isShowing());

            // 下载，显示进度，然后打开安装
            AppRun.click(update, R.id.tv_update_ok);
            // A one-element array lets the lambda store the intent it found; the wait ends at the
            // first recorded start.
            Intent[] install = new Intent[1];
            AppRun.await("installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb_update)).getProgress());
            assertEquals("安装应用", ((TextView) update.findViewById(R.id.tv_update_ok)).getText().toString());
            // The file name comes from the last segment of the installer Uri and is looked up in
            // MyFileUtils.path.
            File apk = new File(MyFileUtils.path, install[0].getData().getLastPathSegment());
            assertEquals("stand-in apk 2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
            // the next start clears away the package, which is no newer than the app
            Robolectric.buildActivity(MainActivity.class).setup();
            AppRun.await("package removed", () -> !apk.exists());
            // its update check is answered too, so that it can't land in a later test
            AppRun.await("update dialog again", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                    && ShadowDialog.getLatestDialog() != update);
        } finally {
            // Cleared even when an assertion above fails.
            System.clearProperty("standin.latest");
        }
    }
}
