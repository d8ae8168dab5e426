package com.jt.wenzisaomiao.utils;

import android.graphics.Bitmap;
import android.hardware.Camera;

public class CameraUtils {
    public static android.hardware.Camera openCamera(int id) {
        try {
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            // Returns null whenever the device reports more than two cameras.
            if (android.hardware.Camera.getNumberOfCameras() < 0 || android.hardware.Camera.getNumberOfCameras() > 2) {
                return null;
            }
            android.hardware.Camera.getCameraInfo(id, cameraInfo);
            // id must equal its own facing value (back 0, front 1). Any other id, or any exception
            // such as a camera in use, gives null.
            if (cameraInfo.facing != id) {
                return null;
            }
            android.hardware.Camera camera = android.hardware.Camera.open(id);
            return camera;
        } catch (Exception e) {

        }
        return null;
    }


    public static interface CameraUtilsListner {
        public void ok(Bitmap b, byte[] data);

        public void no();
    }
}
