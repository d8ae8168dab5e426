/*
 * Device stand-in for the OCR SDK's card camera screen: there is no camera, so it "captures" the scene
 * picture, the file that the System property camera.scene names, into the outputFilePath extra's file,
 * and returns RESULT_OK with the contentType extra (RESULT_CANCELED when there is no scene).
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            copy(System.getProperty("camera.scene"), intent.getStringExtra("outputFilePath"));
            setResult(RESULT_OK, new Intent().putExtra("contentType", intent.getStringExtra("contentType")));
        } catch (Exception e) {
            Log.e("CameraActivity", "no scene to capture", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static void copy(String from, String to) throws IOException {
        try (Source in = Okio.source(new File(from)); BufferedSink out = Okio.buffer(Okio.sink(new File(to)))) {
            out.writeAll(in);
        }
    }
}
