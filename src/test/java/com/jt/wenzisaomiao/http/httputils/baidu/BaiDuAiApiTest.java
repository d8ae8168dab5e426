/*
 * Runs the BaiDu recognition and translation calls on scene images and compares the answers as the
 * strings answer builds. Plain recognition returns the lines joined by newlines, the
 * driving-license call returns "label:  value" lines, and the bank-card call returns 卡号, 发卡行 and
 * 类型 lines. A picture of the wrong kind ends in the error callback with code "http" and a message.
 * Translation prefixes each input line with the target code and joins the lines again; empty input
 * fails with an empty code.
 */
package com.jt.wenzisaomiao.http.httputils.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jt.wenzisaomiao.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BiConsumer;

/** The OCR answers' shapes, the bank-card path, and the joining of translated lines. */
@RunWith(RobolectricTestRunner.class)
public class BaiDuAiApiTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    static String scene(String name) {
        // Resolved against the working directory, like JobRecognizeTest.SCENE.
        return new File("src/test/resources/scenes/" + name).getAbsolutePath();
    }

    /** Runs call with a listener and waits for its answer: "ok:" + text or "error:" + code + "/" + message. */
    static String answer(BiConsumer<String, BaiDuUtils.BaiDuUtilsListener> call, String arg) throws Exception {
        // The array lets the anonymous listener pass its answer out; the await below ends once
        // either callback has set it.
        String[] got = new String[1];
        call.accept(arg, new BaiDuUtils.BaiDuUtilsListener() {
            @Override
            public void success(String response) {
                // The "ok:" and "error:" prefixes keep success and failure apart in a single
                // compared string.
                got[0] = "ok:" + response;
            }

            @Override
            public void error(String error, String description) {
                got[0] = "error:" + error + "/" + description;
            }
        });
        AppRun.await("answer", () -> got[0] != null);
        return got[0];
    }

    @Test
    public void wordsLinesLabelledFieldsAndError() throws Exception {
        assertEquals("ok:HELLO WORLD\nGOOD MORNING", answer(BaiDuAiApi::recAccurateBasic, scene("text.png")));
        String fields = answer(BaiDuAiApi::recDrivingLicense, scene("idcard_front.png"));
        // Only the start and one field are checked, because the full list of fields is longer;
        // fields is the failure message, so a mismatch prints the whole answer.
        assertTrue(fields, fields.startsWith("ok:姓名:  张三\n") && fields.contains("住址:  北京市东城区\n"));
        // The text image sent to the license call yields the error path.
        assertEquals("error:http/图片识别失败", answer(BaiDuAiApi::recDrivingLicense, scene("text.png")));
    }

    @Test
    public void bankCardResultOrHint() throws Exception {
        assertEquals("ok:卡号： 6222021234567890\n发卡行： 中国银行\n类型： 1",
                answer(BaiDuAiApi::recBankCard, scene("bankcard.png")));
        assertEquals("error:http/请确认是否是正确的银行卡图片", answer(BaiDuAiApi::recBankCard, scene("text.png")));
    }

    @Test
    public void translationJoinsLinesOrFails() throws Exception {
        assertEquals("ok:[de] GOOD\n[de] DAY", answer((q, l) -> BaiDuUtils.translation(q, "de", l), "GOOD\nDAY"));
        // Empty input produces an empty error code, which leaves nothing between "error:" and "/".
        assertEquals("error:/翻译失败", answer((q, l) -> BaiDuUtils.translation(q, "de", l), ""));
    }
}
