/*
 * Plain banner item data: image, name, link, position and a fallback resource id.
 */
package com.jt.wenzisaomiao.entity;

/**
 * 广告轮播
 */
public class Banner {
    public String img;
    public String name;
    public String link;
    public int pos;
    //没有图片地址时显示的本地图片
    public int rid;
}
