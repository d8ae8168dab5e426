/*
 * Read-only holder for the authorized user's openid, nickname, sex code and avatar address,
 * exposed through getters only.
 */
package com.jt.wenzisaomiao.evententity;

/**
 * 微信授权后得到的用户信息
 */
public class WXPayBean {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
