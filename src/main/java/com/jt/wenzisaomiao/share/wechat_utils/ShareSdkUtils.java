/*
 * Declares an empty class with no fields or methods.
 */
package com.jt.wenzisaomiao.share.wechat_utils;

public class ShareSdkUtils {
}
