/* Small replacement for the OCR SDK (written from the app's calls): params of a bank card request. */
package com.baidu.ocr.sdk.model;

public class BankCardParams extends RequestParams {
}
