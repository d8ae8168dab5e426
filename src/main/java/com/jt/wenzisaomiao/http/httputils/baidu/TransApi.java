/*
 * Calls the Baidu general translation endpoint with a signed form POST on the shared client and
 * returns the raw JSON reply.
 */
package com.jt.wenzisaomiao.http.httputils.baidu;

import com.jt.wenzisaomiao.http.OkhttpManager;
import com.jt.wenzisaomiao.utils.StringUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 百度通用翻译 API，同步请求，须在子线程调用
 */
public class TransApi {

    private static final String TRANS_API_HOST = "https://fanyi-api.baidu.com/api/trans/vip/translate";

    private String appid;
    private String securityKey;

    public TransApi(String appid, String securityKey) {
        this.appid = appid;
        this.securityKey = securityKey;
    }

    /**
     * 返回接口的 JSON 文字
     */
    public String getTransResult(String query, String from, String to) throws IOException, NoSuchAlgorithmException {
        // The current time in milliseconds is the salt, so each call gets a fresh signature.
        String salt = String.valueOf(System.currentTimeMillis());
        // 签名：md5(appid + q + salt + 密钥)
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The digest is taken over the UTF-8 bytes and passed through StringUtils.bytes2Hex to
        // form the sign value.
        String sign = StringUtils.bytes2Hex(md5.digest((appid + query + salt + securityKey).getBytes("UTF-8")));
        FormBody body = new FormBody.Builder()
                .add("q", query)
                .add("from", from)
                .add("to", to)
                .add("appid", appid)
                .add("salt", salt)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder().url(TRANS_API_HOST).post(body).build();
        // execute blocks until the reply arrives; try-with-resources closes the response once its
        // body has been read into a string, and network errors surface as IOException.
        try (Response response = OkhttpManager.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
