package com.jt.wenzisaomiao.entity;

/**
 * 一次百度识别的结果
 */
public class BaiDuAiEntity {
    //识别类型
    public int type;
    //压缩后的图片路径
    public String yaSuoPath;
    //识别出的文字
    public String msg;
}
