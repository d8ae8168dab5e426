/*
 * Small replacement for the OCR SDK's http client (written from the app's calls): posts the string
 * params and each file, as base64, in a form body over OkHttp; the answer's body reaches the callback
 * on OkHttp's thread.
 */
package com.baidu.ocr.sdk.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

public class HttpsClient {

    private final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onFailure(Throwable e);

        void onResponse(String body);
    }

    public static class RequestBody {
        private Map<String, String> strParams;
        private Map<String, File> fileParams;

        public void setStrParams(Map<String, String> strParams) {
            this.strParams = strParams;
        }

        public void setFileParams(Map<String, File> fileParams) {
            this.fileParams = fileParams;
        }
    }

    public static class RequestInfo {
        private final String url;
        private final RequestBody body;
        private Request request;
        private IOException error;

        public RequestInfo(String url, RequestBody body) {
            this.url = url;
            this.body = body;
        }

        /** 组装表单; 读图失败时由 enqueue 报告 */
        public void build() {
            FormBody.Builder form = new FormBody.Builder();
            try {
                if (body.strParams != null) {
                    for (Map.Entry<String, String> e : body.strParams.entrySet()) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
                if (body.fileParams != null) {
                    for (Map.Entry<String, File> e : body.fileParams.entrySet()) {
                        form.add(e.getKey(), Base64.encodeToString(readFile(e.getValue()), Base64.NO_WRAP));
                    }
                }
                request = new Request.Builder().url(url).post(form.build()).build();
            } catch (IOException e) {
                error = e;
            }
        }
    }

    public class Call {
        private final RequestInfo info;

        Call(RequestInfo info) {
            this.info = info;
        }

        public void enqueue(final Callback callback) {
            if (info.request == null) {
                callback.onFailure(info.error != null ? info.error : new IOException("request not built"));
                return;
            }
            client.newCall(info.request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    callback.onResponse(response.body().string());
                }
            });
        }
    }

    public Call newCall(RequestInfo info) {
        return new Call(info);
    }

    static byte[] readFile(File file) throws IOException {
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            return in.readByteArray();
        }
    }
}
