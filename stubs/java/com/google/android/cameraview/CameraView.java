/*
 * Device stand-in for the camera preview view: there is no camera, so takePicture hands the callbacks
 * the bytes of the scene picture, the file that the System property camera.scene names.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

public class CameraView extends View {

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        opened = true;
        for (Callback c : callbacks) c.onCameraOpened(this);
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback c : callbacks) c.onCameraClosed(this);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    /** 拍照: 读场景图片, 随后在主线程回调 */
    public void takePicture() {
        // Before start this only logs and returns, whereas the library's takePicture throws
        // IllegalStateException when the camera is not open.
        if (!opened) {
            Log.w("CameraView", "takePicture before start");
            return;
        }
        try {
            final byte[] data = read(System.getProperty("camera.scene"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Callback c : callbacks) c.onPictureTaken(CameraView.this, data);
                }
            });
        } catch (Exception e) {
            Log.e("CameraView", "no scene to capture", e);
        }
    }

    private static byte[] read(String path) throws IOException {
        try (BufferedSource in = Okio.buffer(Okio.source(new File(path)))) {
            return in.readByteArray();
        }
    }
}
