/*
 * Event payload naming the chosen payment route by its flag string, set once in the constructor
 * and read through getFlag.
 */
package com.jt.wenzisaomiao.evententity;

public class PayEntity {

    public static final String PAY_WX="1";

    public static final String PAY_ZFB_n="4";//主动唤起
    public static final String PAY_ZFB_y="3";//后台支付




    public String getFlag() {
        return flag;
    }

    /**1微信 3是有登录支付宝 4无登录支付宝**/
    private String flag;

    public PayEntity(String flag){
        this.flag=flag;
    }
}
