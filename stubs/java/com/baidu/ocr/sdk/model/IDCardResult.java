/* Small replacement for the OCR SDK (written from the app's calls): the fields that the service read on an ID card. */
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class IDCardResult {

    /** words_result: {"姓名": {"words": ...}, ...}; 未识别的字段为空串 */
    private final JSONObject words;

    public IDCardResult(JSONObject words) {
        this.words = words;
    }

    private String get(String label) {
        JSONObject field = words.optJSONObject(label);
        return field == null ? "" : field.optString("words");
    }

    public String getName() {
        return get("姓名");
    }

    public String getGender() {
        return get("性别");
    }

    public String getEthnic() {
        return get("民族");
    }

    public String getBirthday() {
        return get("出生");
    }

    public String getAddress() {
        return get("住址");
    }

    public String getIdNumber() {
        return get("公民身份号码");
    }

    public String getSignDate() {
        return get("签发日期");
    }

    public String getExpiryDate() {
        return get("失效日期");
    }

    public String getIssueAuthority() {
        return get("签发机关");
    }
}
