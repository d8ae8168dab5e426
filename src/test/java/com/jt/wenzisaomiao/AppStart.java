/*
 * Drives one app start and dumps each screen to standard output. collect walks a screen's decor
 * view depth first and gathers the text of every visible TextView, and print writes that text
 * under a == header carrying the screen's name.
 */
package com.jt.wenzisaomiao;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.entrance.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): the stand-in servers up, then the app started the way its host starts it,
 * the first-run agreement accepted, and each screen printed until MainActivity. Not a test (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.up();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        Dialog agreement = ShadowDialog.getLatestDialog();
        print("AgreementDialog", agreement.getWindow().getDecorView());
        AppRun.click(agreement, R.id.agree);
        System.out.println("-> 同意");
        MainActivity main = AppRun.next(splash, MainActivity.class);
        print(main);
    }

    static void print(Activity activity) {
        // The header is the activity's class name followed by its title in quotes.
        print(activity.getClass().getName() + " \"" + activity.getTitle() + "\"", activity.getWindow().getDecorView());
    }

    static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen + "\n" + texts);
    }

    static void collect(View view, StringBuilder texts) {
        // An invisible or gone view is skipped along with all its children, so hidden parts of a
        // layout never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out; buttons and edit fields are TextViews too, so their text
        // prints as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
