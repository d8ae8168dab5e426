/*
 * Builds the privacy policy and user agreement page addresses by appending a page name to one
 * shared host.
 */
package com.jt.wenzisaomiao.http;

/**
 * 网页地址
 */
public class Url {

    private static final String host = "https://api.example/app/";

    //隐私政策
    public static String getConceal() {
        return host + "conceal.html";
    }

    //用户协议
    public static String getUseragreement() {
        return host + "useragreement.html";
    }
}
