/*
 * Sends a form POST on the shared client and reports through Func1: the response text on a 2xx
 * status, otherwise an error code with a message. Callbacks run on the calling or request thread
 * and are never posted to the main thread.
 */
package com.jt.wenzisaomiao.http;

import com.jt.wenzisaomiao.utils.Toaster;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 表单 POST 请求，结果通过 Func1 在请求线程回调
 */
public class OkhttpManager2 {

    private static OkhttpManager2 instance;

    public static synchronized OkhttpManager2 getInstance() {
        if (instance == null) {
            instance = new OkhttpManager2();
        }
        return instance;
    }

    public void jsonStringByURL(String url, RequestBody body, final OkhttpManager.Func1 func) {
        // 没网直接回调，不发请求
        if (!Toaster.isNetworkConnected()) {
            if (func != null) {
                // Code "1111" marks no network and "http" a transport failure; any other code is
                // the HTTP status as text.
                func.onErr("1111", Toaster.networkDesc);
            }
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkhttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (func != null) {
                    func.onErr("http", Toaster.networkDesc);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the null check, so the response is consumed even when no
                // callback is given.
                String result = response.body().string();
                if (func == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    func.onResponse(result);
                } else {
                    func.onErr("" + response.code(), result);
                }
            }
        });
    }
}
