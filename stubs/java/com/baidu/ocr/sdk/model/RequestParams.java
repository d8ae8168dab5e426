/* Small replacement for the OCR SDK (written from the app's calls): the string fields and the image of one request. */
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> stringParams = new HashMap<>();
    private final Map<String, File> fileParams = new HashMap<>();

    public void putParam(String key, String value) {
        stringParams.put(key, value);
    }

    /** 图片以 base64 的 image 字段发送 */
    public void setImageFile(File file) {
        fileParams.put("image", file);
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
