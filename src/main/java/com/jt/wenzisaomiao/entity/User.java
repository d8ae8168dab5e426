/*
 * Plain user account data: VIP level and tag, remaining word count, expiry, contact and payment
 * flags.
 */
package com.jt.wenzisaomiao.entity;

/**
 * 用户信息
 */
public class User {
    public int viplevel;
    //剩余字数
    public int count;
    //VIP 到期日期
    public String time;
    public boolean isout;
    public String viptag;
    //客服联系方式
    public String contract;
    public String weChatId;
    //是否支持微信支付
    public boolean isWeChat;
}
