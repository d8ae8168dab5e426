/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class ResultBean {
    private boolean issucc;
    private String msg;
    private String code;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    //验证码接口返回的 key，登录或注销时带回
    public String getCode() {
        return code;
    }
}
