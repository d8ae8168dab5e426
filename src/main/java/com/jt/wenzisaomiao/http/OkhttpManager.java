/*
 * Lazily created singleton around one OkHttpClient, which the other request classes reuse, plus an
 * asynchronous file download. download streams the body into a file named after the last URL
 * segment, reports whole-percent progress as it goes, and posts success or failure through the
 * application's main-thread handler. Func1 is the callback type the form POST helper reports
 * through.
 */
package com.jt.wenzisaomiao.http;

import com.jt.wenzisaomiao.entrance.ApplicationEntrance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 共用的 OkHttpClient 和文件下载
 */
public class OkhttpManager {

    private static OkhttpManager instance;
    private OkHttpClient okHttpClient;

    private OkhttpManager() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Synchronized so two threads calling it at the same moment cannot create two clients.
     */
    public static synchronized OkhttpManager getInstance() {
        if (instance == null) {
            instance = new OkhttpManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 下载文件到 folder，文件名取 url 最后一段。
     * 进度在下载线程回调，成功和失败回到主线程
     */
    public void download(final String url, final String folder, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    failed(listener);
                    return;
                }
                // Takes the text after the last slash and drops any query, e.g. "a/b/app.apk?v=2"
                // gives "app.apk".
                String name = url.substring(url.lastIndexOf("/") + 1);
                if (name.contains("?")) {
                    name = name.substring(0, name.indexOf("?"));
                }
                final File file = new File(folder, name);
                // Creates the target folder if needed; opening the output stream would fail on a
                // missing folder.
                file.getParentFile().mkdirs();
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    // contentLength is -1 when the server sends no length, and then progress stays
                    // 0.
                    long total = response.body().contentLength();
                    long sum = 0;
                    int last = -1;
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: a total of 10000 bytes read in 2048-byte chunks gives 20, 40,
                        // 61, 81, 100.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // 进度变了才回调
                        if (progress != last) {
                            last = progress;
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial file is removed before failure is reported, so success is only
                    // reported for complete copies.
                    file.delete();
                    failed(listener);
                    return;
                }
                // Success is posted only after the try block has closed both streams.
                ApplicationEntrance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(file.getAbsolutePath());
                    }
                });
            }
        });
    }

    private static void failed(final OnDownloadListener listener) {
        ApplicationEntrance.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * 请求结果回调：成功时带回返回的文字
     */
    public interface Func1 {
        void onResponse(String response);

        void onErr(String err, String msg);
    }
}
