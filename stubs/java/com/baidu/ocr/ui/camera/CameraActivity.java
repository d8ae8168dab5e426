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

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
