/*
 * Small replacement for the OCR SDK (written from the app's calls): fetches the access token with the
 * app's key pair and recognizes ID cards through the service's idcard endpoint. Listeners are called on
 * the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.utils.HttpsClient;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OCR {

    private static final String TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token";
    private static final String IDCARD_URL = "https://aip.baidubce.com/rest/2.0/ocr/v1/idcard";

    private static OCR instance;
    private final HttpsClient client = new HttpsClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String ak, sk;
    private AccessToken accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        this.ak = ak;
        this.sk = sk;
        initAccessToken(listener, context);
    }

    /** 用已给的 ak/sk 重新取 token */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        if (ak == null || sk == null) {
            fail(listener, new OCRError("no api key", null));
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("grant_type", "client_credentials");
        form.put("client_id", ak);
        form.put("client_secret", sk);
        post(TOKEN_URL, form, null, new HttpsClient.Callback() {
            @Override
            public void onFailure(Throwable e) {
                fail(listener, new OCRError("network error", e));
            }

            @Override
            public void onResponse(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (!json.has("access_token")) {
                        fail(listener, new OCRError(json.optString("error_description", body), null));
                        return;
                    }
                    accessToken = new AccessToken(json.getString("access_token"));
                    deliver(listener, accessToken);
                } catch (Exception e) {
                    fail(listener, new OCRError("token error", e));
                }
            }
        });
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** 本地质量控制所需的授权, 这里即 token */
    public String getLicense() {
        return accessToken == null ? null : accessToken.getAccessToken();
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        if (accessToken == null) {
            // 尚无 token 时先取一个
            initAccessToken(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken result) {
                    recognizeIDCard(params, listener);
                }

                @Override
                public void onError(OCRError error) {
                    fail(listener, error);
                }
            }, null);
            return;
        }
        post(IDCARD_URL + "?access_token=" + accessToken.getAccessToken(), params.getStringParams(), params.getFileParams(), new HttpsClient.Callback() {
            @Override
            public void onFailure(Throwable e) {
                fail(listener, new OCRError("network error", e));
            }

            @Override
            public void onResponse(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.has("error_code")) {
                        // token 失效时下次重新获取
                        if (json.optInt("error_code") == 110) accessToken = null;
                        fail(listener, new OCRError("[" + json.opt("error_code") + "] " + json.optString("error_msg"), null));
                    } else {
                        deliver(listener, new IDCardResult(json.getJSONObject("words_result")));
                    }
                } catch (Exception e) {
                    fail(listener, new OCRError("result error", e));
                }
            }
        });
    }

    private void post(String url, Map<String, String> form, Map<String, File> files, HttpsClient.Callback callback) {
        HttpsClient.RequestBody body = new HttpsClient.RequestBody();
        body.setStrParams(form);
        body.setFileParams(files);
        HttpsClient.RequestInfo info = new HttpsClient.RequestInfo(url, body);
        info.build();
        client.newCall(info).enqueue(callback);
    }

    private <T> void deliver(final OnResultListener<T> listener, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onResult(result);
            }
        });
    }

    private void fail(final OnResultListener<?> listener, final OCRError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(error);
            }
        });
    }
}
