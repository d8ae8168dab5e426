/*
 * Fetches and caches the access token that the recognizers share, and runs text translation.
 * getToken requests a client-credentials token with the key and secret from string resources and
 * stores it in ApplicationEntrance.access_token. identificationPhoto, drivingLicense and passport
 * use that field when it is set and otherwise fetch it first, then pass the path, bytes and token
 * to their request classes. translation works on a new thread and posts the joined result through
 * ApplicationEntrance.handler.
 */
package com.jt.wenzisaomiao.http.httputils.baidu;

import android.text.TextUtils;
import android.util.Log;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.http.OkhttpManager;
import com.jt.wenzisaomiao.http.OkhttpManager2;
import com.jt.wenzisaomiao.utils.DateUtils;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuUtils {

    /**
     * The token request is sent with an empty form body. Both callbacks call the listener directly
     * from the OkhttpManager2 callback, without posting to the handler. Every call fetches a fresh
     * token and overwrites the shared field.
     */
    public static void getToken(final BaiDuUtilsListener listner) {
        String url = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials" + "&client_id="
                + ApplicationEntrance.getInstance().getResources().getString(R.string.baiDuAi_apiKey) + "&client_secret="
                + ApplicationEntrance.getInstance().getResources().getString(R.string.baiDuAi_secretKey);
        OkhttpManager2.getInstance().jsonStringByURL(url, new FormBody.Builder().build(),
                new OkhttpManager.Func1() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The token is stored before the listener runs, so success handlers
                            // can build URLs from it. An answer without a token is an error.
                            ApplicationEntrance.access_token = DateUtils.getString(jsonObject, "access_token");
                            if (TextUtils.isEmpty(ApplicationEntrance.access_token)) {
                                if (listner != null) {
                                    listner.error("", "获取token失败");
                                }
                                return;
                            }
                            if (listner != null) {
                                listner.success("成功");
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON gets the same "token failed" message as a
                            // reply that lacks the token.
                            e.printStackTrace();
                            if (listner != null) {
                                listner.error("", "获取token失败");
                            }
                        }
                    }

                    @Override
                    public void onErr(String err, String msg) {
                        // Transport errors pass through with their code and message unchanged.
                        if (listner != null) {
                            listner.error(err, msg);
                        }
                    }
                });
    }

    public static void identificationPhoto(final String path, final byte[] bytes,
            final BaiDuUtilsListener listner) {
        // The token is read again inside success rather than captured here, because getToken
        // stores the new value in the shared field before calling success.
        if (!TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            HttpBaiDuAiWenZi.httpPhoto(path, bytes, ApplicationEntrance.access_token, listner);
        } else {
            BaiDuUtils.getToken(new BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    HttpBaiDuAiWenZi.httpPhoto(path, bytes, ApplicationEntrance.access_token,
                            listner);
                }

                @Override
                public void error(String error, String error_description) {
                    if (listner != null) {
                        listner.error(error, error_description);
                    }
                }
            });
        }
    }

    /**
     * This follows the same token-or-fetch pattern as identificationPhoto, but for the driving
     * license request class.
     */
    public static void drivingLicense(final String path, final byte[] bytes,
            final BaiDuUtilsListener listner) {
        if (!TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            HttpBaiDuAiDrivingLicense.httpPhoto(path, bytes, ApplicationEntrance.access_token,
                    listner);
        } else {
            BaiDuUtils.getToken(new BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    HttpBaiDuAiDrivingLicense.httpPhoto(path, bytes,
                            ApplicationEntrance.access_token, listner);
                }

                @Override
                public void error(String error, String error_description) {
                    if (listner != null) {
                        listner.error(error, error_description);
                    }
                }
            });
        }
    }

    /**
     * This follows the same pattern, for passport images.
     */
    public static void passport(final String path, final byte[] bytes,
            final BaiDuUtilsListener listner) {
        if (!TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            HttpBaiDuAiPassport.httpPhoto(path, bytes, ApplicationEntrance.access_token,
                    listner);
        } else {
            BaiDuUtils.getToken(new BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    HttpBaiDuAiPassport.httpPhoto(path, bytes,
                            ApplicationEntrance.access_token, listner);
                }

                @Override
                public void error(String error, String error_description) {
                    if (listner != null) {
                        listner.error(error, error_description);
                    }
                }
            });
        }
    }

    public static void translation(final String value, final String language,
            final BaiDuUtilsListener listner) {
        // Each call starts its own thread, because getTransResult is a blocking network call and
        // must stay off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                TransApi api = new TransApi(APP_ID, SECURITY_KEY);
                // The source language is always "auto". Concatenating with "" turns a null
                // language into the text "null" instead of throwing.
                String to = "" + language;

                String result = null;
                try {
                    // If the call throws, result stays null and the missing-result error path
                    // below runs.
                    result = api.getTransResult(value, "auto", to);
                    Log.e("sssr", "run: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (result != null && result != "") {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray trans_result = jsonObject.getJSONArray("trans_result");
                        final StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < trans_result.length(); i++) {
                            // The "dst" values of all entries are joined with newlines. For
                            // example, two entries with dst "a" and "b" give "a\nb".
                            sb.append(DateUtils.getString(trans_result.getJSONObject(i), "dst"));
                            if (i < trans_result.length() - 1) {
                                sb.append("\n");
                            }
                        }
                        ApplicationEntrance.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listner != null) {
                                    listner.success(sb.toString());
                                }
                            }
                        });
                    } else {
                        // This error is called directly on the worker thread, while the JSON error
                        // below is posted to the handler.
                        if (listner != null) {
                            listner.error("", "翻译失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApplicationEntrance.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listner != null) {
                                listner.error("", "翻译失败");
                            }
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * Every TransApi that translation creates uses this id and the key below.
     */
    private static final String APP_ID = "YOUR_BAIDU_TRANSLATE_APP_ID";

    private static final String SECURITY_KEY = "YOUR_BAIDU_TRANSLATE_SECURITY_KEY";

    /**
     * The error code may be an empty string; getToken and translation report their own failures
     * with "".
     */
    public interface BaiDuUtilsListener {
        void success(String response);

        void error(String error, String error_description);
    }

}
