/* Small replacement for the OCR SDK (written from the app's calls): params of a card, licence or receipt request. */
package com.baidu.ocr.sdk.model;

public class OcrRequestParams extends RequestParams {
}
