/*
 * Goods data with all amounts kept as strings; GoodsComparator parses price when sorting.
 */
package com.jt.wenzisaomiao.entity;

/**
 * 商品
 */
public class Goods {
    public String gid;
    public String name;
    public String price;
    //原价
    public String original;
    public String value;
    public String remark;
    public String bg1;
    public String bg2;
    public String xwprice;
    //支付方式，含 "1" 表示支持微信
    public String payway;
}
