/*
 * Feedback message data, naturally ordered by its time text, earliest first.
 */
package com.jt.wenzisaomiao.entity;

/**
 * 反馈及回复，按时间先后排序
 */
public class FeedBackEntity implements Comparable<FeedBackEntity> {
    public String id;
    public String title;
    public String value;
    public String time;
    public String name;
    //1 用户，其它为客服回复
    public int type;

    @Override
    public int compareTo(FeedBackEntity o) {
        // 时间为 "yyyy-MM-dd HH:mm:ss"，按字符比较即按时间先后
        String a = time == null ? "" : time;
        // A null time becomes the empty string, which sorts before every non-empty time.
        String b = o.time == null ? "" : o.time;
        return a.compareTo(b);
    }
}
