/*
 * Shared constants: a registration flag key, a package-name string and four hidden folders under
 * external storage where history files are kept.
 */
package com.jt.wenzisaomiao.widget;

import android.os.Environment;

/**
 * 全局参数
 */
public class AppInfoConfig {
    public static final String APP_HAS_REG = "app_has_reg";
    public static final String XIAOMI = "com.csshidu.wenzishibieocr";

    /**
     * Built once when the class loads. The leading dot makes each folder hidden, and the trailing
     * slash lets a file name be appended directly.
     */
    public final static String HISTORICAL_RECORD_PATH = Environment.getExternalStorageDirectory() + "/.WenZiShiBie/";  //历史记录文件夹
    public final static String HISTORICAL_RECORD_TEXT_PATH = Environment.getExternalStorageDirectory() + "/.WenZiShiBieText/";  //历史记录文件夹
    public final static String HISTORICAL_RECORD_EXCEX_PATH = Environment.getExternalStorageDirectory() + "/.WenZiShiBieExcex/";  //历史记录文件夹
    public final static String HISTORICAL_RECORD_PDF_PATH = Environment.getExternalStorageDirectory() + "/.WenZiShiBiePDF/";  //历史记录文件夹
}
