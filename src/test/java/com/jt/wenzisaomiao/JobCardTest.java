/*
 * Covers ID card scanning end to end, as well as the bitmap merge it uses. The flow test opens
 * CardActivity from the main screen, feeds a scene image to each side through capture, and
 * confirms. It then checks that TranslationActivity receives one text with the front's fields
 * before the back's, plus a saved picture.
 */
package com.jt.wenzisaomiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.jt.wenzisaomiao.entrance.MainActivity;
import com.jt.wenzisaomiao.ui.CardActivity;
import com.jt.wenzisaomiao.ui.TranslationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** ID card scan. */
@RunWith(RobolectricTestRunner.class)
public class JobCardTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    @Test
    public void bothSidesAreRecognizedIntoOneText() throws Exception {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.iv_main_saomiao_shenfenzheng).performClick();
        CardActivity card = AppRun.next(main, CardActivity.class);

        capture(card, R.id.iv_card_front, "idcard_front.png");
        capture(card, R.id.iv_card_back, "idcard_back.png");
        card.findViewById(R.id.tv_card_ok).performClick();

        TranslationActivity result = AppRun.next(card, TranslationActivity.class);
        // type 30 and the title show that the result screen was opened for ID card scanning.
        assertEquals(30, result.getIntent().getIntExtra("type", 0));
        assertEquals("身份证扫描", ((TextView) result.findViewById(R.id.tv_title_text)).getText().toString());
        String text = ((TextView) result.findViewById(R.id.et_translation_msg)).getText().toString();
        assertTrue(text, text.contains("姓名:  张三") && text.contains("公民身份证号码:  110101199001011234"));
        assertTrue(text, text.contains("签发机关:  北京市公安局") && text.contains("2010.01.01-2030.01.01"));
        assertTrue(text.indexOf("姓名") < text.indexOf("签发机关"));
        // The path extra must name a file that was written and is not empty.
        assertTrue(new File(result.getIntent().getStringExtra("path")).length() > 0);
    }

    @Test
    public void theBackIsScaledToTheFrontsWidthUnderIt() {
        Bitmap front = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // The 50x40 back is scaled to the front's width of 100, which doubles it to 100x80, and is
        // stacked under the 100x50 front: 50 + 80 = 130.
        Bitmap merged = CardActivity.newBitmap(front, Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888));
        assertEquals(100, merged.getWidth());
        assertEquals(130, merged.getHeight());
        // A back that is already 100 wide keeps its size: 50 + 40 = 90.
        assertEquals(90, CardActivity.newBitmap(front, Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)).getHeight());
    }

    /** The user taps a side; the camera stand-in sees the scene and its result goes back to the card screen. */
    private static void capture(CardActivity card, int side, String scene) {
        // The scene path goes through a system property set before the click, so the camera screen
        // built next works on this image.
        System.setProperty("camera.scene", new File("src/test/resources/scenes/" + scene).getAbsolutePath());
        card.findViewById(side).performClick();
        // The click must have started CameraActivity; its intent is consumed here and used to
        // build that camera screen.
        Intent request = shadowOf(card).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), request.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        // The camera's result code and data are handed back to the card screen together with the
        // original request, as if the camera had returned.
        shadowOf(card).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
