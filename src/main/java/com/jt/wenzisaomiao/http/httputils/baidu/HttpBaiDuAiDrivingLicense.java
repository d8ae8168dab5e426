/*
 * Sends an image to a remote driving-licence OCR endpoint and reports the recognised fields to a
 * listener as text. httpPhoto runs on a new thread. It reads the image from the file at path, or
 * uses the given bytes when there is no path. It Base64-encodes the image into a form body, puts
 * the shared client into the static okHttpClient, and then calls jsonStringByURL. That method
 * checks connectivity, builds a POST and enqueues it. Its response callback turns the JSON reply
 * into key/value lines for the listener's success, or into an error message.
 */
package com.jt.wenzisaomiao.http.httputils.baidu;

import android.text.TextUtils;

import com.jt.wenzisaomiao.http.OkhttpManager;
import com.jt.wenzisaomiao.utils.Base64Util;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.Toaster;
import com.jt.wenzisaomiao.utils.mLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpBaiDuAiDrivingLicense {

    /**
     * Shared by both methods: httpPhoto assigns it before calling jsonStringByURL, which
     * dereferences it, so jsonStringByURL relies on that assignment having happened first.
     */
    static OkHttpClient okHttpClient;
    public static final MediaType FORM_CONTENT_TYPE
            = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * A non-empty path takes priority over bytes. The file reading and encoding happen on a new
     * thread, so this method returns at once and the listener hears back later, off the calling
     * thread.
     */
    public static void httpPhoto(final String path, final byte[] bytes,
                                 final String access_token, final BaiDuUtils.BaiDuUtilsListener listner) {

        new Thread() {
            @Override
            public void run() {
                try {
                    byte[] data = bytes;
                    RequestBody body = null;
                    // A null or empty path falls back to the caller's bytes array.
                    if (!TextUtils.isEmpty(path)) {
                        // read the image file into memory
                        InputStream in = new FileInputStream(new File(path));
                        byte[] buf = new byte[1024];
                        int len;
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Copies in 1024-byte chunks until read returns -1 at end of file, so the
                        // whole file ends up in data whatever its size.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        data = out.toByteArray();
                        out.close();
                        in.close();
                    }
                    String picture = Base64Util.encode(data);
                    // The body is the single form field image=<Base64>, URL-encoded so that the
                    // '+', '/' and '=' characters Base64 can produce are not misread as form
                    // syntax.
                    String content = URLEncoder.encode("image", "UTF-8") +
                            "=" + URLEncoder.encode(picture, "UTF-8");

                    body = RequestBody.create(FORM_CONTENT_TYPE, content);
                    okHttpClient = OkhttpManager.getInstance().getOkHttpClient();

                    // The access token travels in the query string, which is why the log line
                    // further down strips everything after '?'.
                    jsonStringByURL("https://aip.baidubce.com/rest/2.0/ocr/v1/driving_license?access_token=" + access_token, body, listner);

                } catch (Exception e) {
                    // A read, encode or build error fails the recognition.
                    e.printStackTrace();
                    if (null != listner) {
                        listner.error("http", "图片识别失败");
                    }
                }
            }
        }.start();

    }



    /**
     * Same as the four-argument form with no tag attached.
     */
    public static void jsonStringByURL(String url, RequestBody body, BaiDuUtils.BaiDuUtilsListener listener) {
        jsonStringByURL(url, body, null, listener);
    }

    /**
     * Builds and enqueues the POST and returns before any reply. With no network, the listener
     * gets error code 1111 synchronously on the caller's thread. Otherwise it is answered later
     * from the client's callback thread.
     */
    public static void jsonStringByURL(String url, RequestBody body, Object tag, final BaiDuUtils.BaiDuUtilsListener callBack) {
        if (!Toaster.isNetworkConnected()) {
            if (null != callBack) {
                callBack.error("1111", Toaster.networkDesc);
            }
            return;
        }
        final Request request;

        try {
            // The two branches differ only in whether a tag is attached to the request.
            if (tag == null) {
                request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Connection", "Keep-Alive")
                        .build();
            } else {
                request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Connection", "Keep-Alive")
                        .tag(tag)
                        .build();
            }


        } catch (Exception ea) {
            Toaster.toast("请求错误");
            return;
        }

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No reply at all (connection or I/O failure): the user sees a toast and the
                // listener gets the shared network message.
                Toaster.toast(Toaster.networkDesc);
                if (null != callBack) {
                    callBack.error("http", Toaster.networkDesc);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, which is then used for parsing, for the
                // error-code search and for logging.
                String responseString = response.body().string();
                if (response != null && response.isSuccessful() ) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // A non-null top-level data object marks success. Its words_result object
                        // maps field names to values, and each pair becomes one line with two
                        // spaces between key and value, so a key name with value X yields "name
                        // X" followed by a newline.
                        if (!jsonObject.isNull("data")) {
                            StringBuffer buffer=new StringBuffer();
                            JSONObject data=jsonObject.getJSONObject("data");
                            JSONObject front=data.getJSONObject("words_result");
                            Iterator it = front.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                String content=DateUtils.getString(front,key);
                                buffer.append(key+"  "+content+"\n");
                            }
                            // Runs only after a fully parsed success, before the listener is told.
                            SPUtils.setCount();
                            if (null != callBack) {
                                callBack.success(buffer.toString());
                            }
                        } else if (responseString.contains("282102")||responseString.contains("282103")) {
                            if (null != callBack) {
                                callBack.error("http", "未检测到图片中识别目标，请确保图片中包含对应卡证票据");
                            }
                        } else {
                            if (null != callBack) {
                                callBack.error("http", "图片识别失败");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != callBack) {
                            callBack.error("http", "图片识别失败");
                        }
                    }
                } else {
                    // log the url without its query, which carries the access token
                    String logUrl = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
                    // A non-2xx status takes this path and is reported to the user and listener
                    // the same way as a transport failure.
                    mLog.d(logUrl + "  这里是请求成功但是返回结果是空的  " + response.isSuccessful() + "   " + responseString);

                    Toaster.toast(Toaster.networkDesc);
                    if (null != callBack) {
                        callBack.error("http", Toaster.networkDesc);
                    }
                }
            }
        });
    }

}
