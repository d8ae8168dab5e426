/*
 * Shared Robolectric helpers for AppStart and the Job* tests. up resets the device and the app's
 * statics, and await pumps the main looper while server threads work. next, tap and click then
 * step through screens and dialogs. Every helper assumes up has already run in the same test,
 * since they rely on the servers, storage and preferences it prepares.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.entrance.SplashActivity;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import standin.StandInServer;

/** Test helper: brings the stand-in servers up and drives the app's screens as a user does. */
public final class AppRun {

    /**
     * Resolved against the working directory once, when the class loads, so every test reuses this
     * one folder.
     */
    private static final File STORAGE = new File("target/storage").getAbsoluteFile();

    /** A fresh device: servers up, storage mounted, the permissions a user grants, no cached data. */
    public static void up() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting these up front lets permission checks pass without any request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The cached server responses are cleared so that waits on them, such as refresh, only see
        // data fetched in this test.
        HttpReg.user = null;
        HttpReg.banner = null;
        HttpReg.goods = null;
        HttpReg.swtList = null;
        // the app keeps its folder and preferences in statics that outlive a test: one storage for
        // the whole run, as on a device, emptied; this test's preferences
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        // Emptied before createFile, so the app's folder is recreated inside the now empty
        // storage.
        clear(STORAGE);
        MyFileUtils.createFile();
        Context app = RuntimeEnvironment.getApplication();
        // SPUtils's static preferences and editors are rebound to this test's application, since
        // the old ones belong to an earlier one.
        SPUtils.sp = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        SPUtils.editor = SPUtils.sp.edit();
        SPUtils.phone = app.getSharedPreferences("phone", Context.MODE_PRIVATE);
        SPUtils.phoneEditor = SPUtils.phone.edit();
        // ButterKnife takes clicks again only once the main looper runs, and the looper is reset between tests
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Setting the static field directly reopens the click gate, which an earlier test may have
        // left closed.
        enabled.set(null, true);
    }

    private static void clear(File dir) {
        // Deletes everything below dir depth first, so each folder is empty before its own delete;
        // dir itself stays. A missing dir lists as null and is skipped.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            clear(files[i]);
            files[i].delete();
        }
    }

    /** Runs the main looper (its clock too) and waits for the servers until the condition holds. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 30 s of wall-clock time, independent of the virtual clock that the looper advances.
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            // Each pass moves the main looper 100 ms of virtual time forward, running due and
            // delayed tasks. The real 20 ms sleep then gives server and worker threads time to
            // deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that turns true on the last
            // pass still passes.
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for the screen that from starts next, checks its class, and creates and resumes it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in the array for both the
        // class check and the build.
        await(type.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Fetches the update data again (registering the device first when the server asks) and waits for it. */
    public static void refresh() throws InterruptedException {
        HttpReg.user = null;
        // Clearing user first lets the wait tell the new response apart from an old one.
        HttpReg.updata(null);
        await("update data", () -> HttpReg.user != null);
    }

    /** The app's start: splash, the first-run agreement accepted, registration, then the main screen. */
    public static MainActivity startToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.agree);
        return next(splash, MainActivity.class);
    }

    /** Clicks a view as a user does (the app drops a second click within 300 ms) and waits for the toast. */
    public static void tap(View view, String toast) throws InterruptedException {
        // A real 310 ms sleep stays just over the app's 300 ms window after any earlier click.
        Thread.sleep(310);
        // Resetting the toasts makes the wait match a toast from this click, not an older one with
        // the same text.
        ShadowToast.reset();
        assertTrue(view.performClick());
        await("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void click(Dialog dialog, int id) {
        // a later tap: ButterKnife drops clicks until the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        View view = dialog.findViewById(id);
        assertTrue(view.performClick());
    }
}
