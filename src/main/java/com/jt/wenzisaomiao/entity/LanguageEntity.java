/*
 * Pair of a display name and the language code sent to the translation service.
 */
package com.jt.wenzisaomiao.entity;

/**
 * 翻译语言：名称和百度翻译的语言代码
 */
public class LanguageEntity {
    public String name;
    public String code;

    public LanguageEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
