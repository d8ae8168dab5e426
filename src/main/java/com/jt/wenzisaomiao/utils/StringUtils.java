/*
 * Provides string helpers: a SHA-1 hex digest and a space-to-underscore replacer.
 */
package com.jt.wenzisaomiao.utils;

import java.security.MessageDigest;

public class StringUtils {
    /**
     * Hashes the UTF-8 bytes and returns 40 lowercase hex characters, or null when hashing fails,
     * including for a null input.
     */
    public static String shaEncrypt(String str) {
        try {
            byte[] bytes = str.getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(bytes);
            return bytes2Hex(sha.digest()).replace("-", "");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each byte is masked to 0–255 and left-padded to two digits, so 0x0A becomes 0a and 0xFF
     * becomes ff.
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * Null becomes an empty string, and every space becomes an underscore, so "a b c" yields
     * "a_b_c".
     */
    public static String replaceString(String s) {
        if (s == null) {
            return "";
        }
        s = s.replaceAll(" ", "_");
        return s;
    }
}
