/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Gds {
    private int gid;
    private String name;
    private String price;
    private String original;
    private String value;
    private String remark;
    private String bg1;
    private String bg2;
    private String xwprice;
    private String payway;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal() {
        return original;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }

    public String getBg1() {
        return bg1;
    }

    public String getBg2() {
        return bg2;
    }

    public String getXwprice() {
        return xwprice;
    }

    //支付方式，含 1 为微信，含 2 为支付宝
    public String getPayway() {
        return payway;
    }
}
