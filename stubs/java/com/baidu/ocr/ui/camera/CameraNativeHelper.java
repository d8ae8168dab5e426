/* Device stand-in for the OCR SDK's native camera quality check: there is no native part to load, so init never reports an error. */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    /**
     * All three arguments are ignored, whereas the SDK's init checks the license and reports
     * failures to the callback.
     */
    public static void init(Context context, String license, CameraNativeInitCallback callback) {
    }

    public static void release() {
    }
}
