/* Small replacement for the OCR SDK (written from the app's calls): a failed OCR call. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
