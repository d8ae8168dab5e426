/* Small replacement for the OCR SDK (written from the app's calls): params of an ID card request. */
package com.baidu.ocr.sdk.model;

public class IDCardParams extends RequestParams {

    /** "front" 正面, "back" 反面 */
    public void setIdCardSide(String side) {
        putParam("id_card_side", side);
    }

    public void setDetectDirection(boolean detectDirection) {
        putParam("detect_direction", String.valueOf(detectDirection));
    }

    /** 图片按原样发送, 不再压缩 */
    public void setImageQuality(int quality) {
    }
}
