/*
 * Builds signed form bodies for requests. getMap seeds a key-sorted map with the app id and the
 * device value, and callers add their own parameters to it. getBody then copies each pair into the
 * form and appends a sign field computed over the same pairs.
 */
package com.jt.wenzisaomiao.http.httputils;

import com.jt.wenzisaomiao.utils.Base64Util;
import com.jt.wenzisaomiao.utils.DeviceOnlyValue;
import com.jt.wenzisaomiao.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.TreeMap;

import okhttp3.FormBody;

public class HttpFrom {

    private static final String secret = "YOUR_SIGN_SECRET";

    public static FormBody.Builder getBody(TreeMap<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        String sign="";
        // TreeMap iterates keys in sorted order, so for appid=a and device=d the signed text is
        // "appid=<base64 of a>&device=<base64 of d>&key=" plus the secret. A server can rebuild
        // the same text only because this order is fixed.
        for (String s : map.keySet()) {
            byte[] valueBytes = new byte[0];
            try {
                valueBytes = map.get(s).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sign +=s+"="+Base64Util.encode(valueBytes)+"&";
            builder.add(s, map.get(s));
        }
        sign+="key="+secret;
        // The hash covers the Base64 text of each value, while the form itself carries the raw
        // values.
        sign = StringUtils.shaEncrypt(sign);
        builder.add("sign",sign+"");
        return builder;
    }

    public static TreeMap<String, String> getMap() {
        // Plain String.compareTo gives case-sensitive lexicographic key order, which is what fixes
        // the order of the signed text.
        TreeMap<String, String> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        map.put("appid", "YOUR_APP_ID");
        map.put("device", DeviceOnlyValue.getDeviceOnlyValue() + "");
        return map;
    }
}
