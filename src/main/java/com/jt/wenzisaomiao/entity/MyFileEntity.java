/*
 * Saved file entry with a newest-first natural order.
 */
package com.jt.wenzisaomiao.entity;

import java.io.File;

/**
 * 我的文件，最新的排在前面
 */
public class MyFileEntity implements Comparable<MyFileEntity> {
    public String name;
    public String path;
    //1 文本，2 图片
    public int type;
    //同名图片的路径
    public String pathPhoto;

    @Override
    public int compareTo(MyFileEntity o) {
        // The arguments are swapped to reverse the order; a missing file reports 0 and so sorts
        // last.
        return Long.compare(new File(o.path).lastModified(), new File(path).lastModified());
    }
}
