/*
 * Read-only data holder for one feedback list entry: id, title, description and time text, exposed
 * only through getters with no setters.
 */
package com.jt.wenzisaomiao.bean;

/**
 * 反馈列表的一项
 */
public class ServiceItemBean {
    private int id;
    private String title;
    private String describe;
    private String addtime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAddtime() {
        return addtime;
    }
}
