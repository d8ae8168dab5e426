/*
 * Opens a legacy camera by index, returning null on any failure, and declares a callback for
 * camera results.
 */
package com.jt.wenzisaomiao.utils;

import android.graphics.Bitmap;
import android.hardware.Camera;

public class CameraUtils {
    public static android.hardware.Camera openCamera(int id) {
        try {
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            // Returns null for an id that the device has no camera for.
            if (id < 0 || id >= android.hardware.Camera.getNumberOfCameras()) {
                return null;
            }
            android.hardware.Camera.getCameraInfo(id, cameraInfo);
            // facing is 0 for back and 1 for front, so only id 0 as a back camera or id 1 as a
            // front camera gets through. For example, id 1 facing back returns null.
            if (cameraInfo.facing != id) {
                return null;
            }
            // open throws when the camera is busy, and the catch below turns that into null.
            return android.hardware.Camera.open(id);
        } catch (Exception e) {

        }
        return null;
    }


    public static interface CameraUtilsListner {
        public void ok(Bitmap b, byte[] data);

        public void no();
    }
}
