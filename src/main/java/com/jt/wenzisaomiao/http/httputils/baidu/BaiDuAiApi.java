/*
 * Sends an image to the Baidu OCR REST endpoints and turns the JSON reply into display text.
 * api_YaSuo compresses the picture first, then picks one of five recognizers by type. Each
 * recognizer fetches a token through BaiDuUtils.getToken when ApplicationEntrance.access_token is
 * empty, builds request parameters and passes them to words or words_BankCard. Those two send the
 * request through one shared HttpsClient, flatten the reply into text, call SPUtils.setCount on
 * success and post results through ApplicationEntrance.handler. The token must be stored before
 * urlAppendCommonParams runs, because that method reads the shared field at call time.
 */
package com.jt.wenzisaomiao.http.httputils.baidu;

import android.text.TextUtils;

import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.RequestParams;
import com.baidu.ocr.sdk.utils.DeviceUtil;
import com.baidu.ocr.sdk.utils.HttpsClient;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entity.BaiDuAiEntity;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.ui.utils.StartActivityUtils;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.Toaster;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuAiApi {

    //回调接口
    public interface BaiDuApiListener {
        /**
         * Receives the entity with type, the compressed path and the recognized text all filled
         * in.
         */
        void success(BaiDuAiEntity response);

        /**
         * The message is an empty string for every recognizer except general text, which forwards
         * the server or network message.
         */
        void error(String message);
    }

    /**
     * Every endpoint constant below ends with "?", so urlAppendCommonParams can append the query
     * string directly without checking for an existing separator.
     */
    private static final String baseUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/";

    private static final String recVehicleLicense = baseUrl + "vehicle_license?";// 行驶证

    private static final String recDrivingLicense = baseUrl + "driving_license?";// 驾驶证

    private static final String recBankCard = baseUrl + "bankcard?";// 银行卡

    private static final String recAccurateBasic = baseUrl + "general_basic?";// 通用文字

    private static final String recognizeReceipt = baseUrl + "receipt?";// 票据

    /**
     * A single client instance is shared by words and words_BankCard for all recognition requests.
     */
    static HttpsClient httpsClient = new HttpsClient();


    /**
     * 识别压缩方法
     */
    public static void api_YaSuo(final int type, String filePath, final BaiDuApiListener listener) {
        // The entity is filled in stages: type now, yaSuoPath once compression succeeds, and msg
        // once recognition returns. Each call creates its own entity, so concurrent calls do not
        // share it.
        final BaiDuAiEntity entity = new BaiDuAiEntity();
        entity.type = type;
        // Compression reports back through a listener, and recognition starts only inside yes. The
        // Object it hands back is cast to String, so the compressor must deliver a path, not a
        // File.
        StartActivityUtils.YaSuoPhoto(filePath, new MyFileUtils.MyFileUtilsListner() {
            @Override
            public void yes(Object file) {
                entity.yaSuoPath = (String) file;
                // The types are checked in this order: receipt, driving license, vehicle license,
                // bank card. Any other value, including an unknown one, falls through to general
                // text recognition.
                if (type == BaseActivity.TYPE_RECEIPT) {
                    recognizeReceipt(entity.yaSuoPath, new BaiDuUtils.BaiDuUtilsListener() {
                        @Override
                        public void success(String response) {
                            // msg is written before the post, so the listener always sees it.
                            // words already delivers on the handler thread, so this post queues
                            // the listener behind the current message instead of running it
                            // inline.
                            entity.msg = response;
                            ApplicationEntrance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.success(entity);
                                }
                            });
                        }

                        @Override
                        public void error(String code, String message) {
                            // The message is shown as a toast and the listener gets only an empty
                            // string. Unlike success, this call is not posted to the handler; it
                            // runs on whatever thread delivered the error.
                            Toaster.toast(message);
                            if (listener != null)
                                listener.error("");
                        }
                    });
                } else if (type == BaseActivity.TYPE_DRIVING_LICENSE) {
                    recDrivingLicense(entity.yaSuoPath, new BaiDuUtils.BaiDuUtilsListener() {
                        @Override
                        public void success(String response) {
                            entity.msg = response;
                            ApplicationEntrance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.success(entity);
                                }
                            });
                        }

                        @Override
                        public void error(String code, String message) {
                            Toaster.toast(message);
                            if (listener != null)
                                listener.error("");
                        }
                    });
                } else if (type == BaseActivity.TYPE_VEHICLE_LICENSE) {
                    recVehicleLicense(entity.yaSuoPath, new BaiDuUtils.BaiDuUtilsListener() {
                        @Override
                        public void success(String response) {
                            entity.msg = response;
                            ApplicationEntrance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.success(entity);
                                }
                            });
                        }

                        @Override
                        public void error(String code, String message) {
                            Toaster.toast(message);
                            if (listener != null)
                                listener.error("");
                        }
                    });
                } else if (type == BaseActivity.TYPE_BANK_CARD) {
                    recBankCard(entity.yaSuoPath, new BaiDuUtils.BaiDuUtilsListener() {
                        @Override
                        public void success(String response) {
                            entity.msg = response;
                            ApplicationEntrance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.success(entity);
                                }
                            });
                        }

                        @Override
                        public void error(String code, String message) {
                            Toaster.toast(message);
                            if (listener != null)
                                listener.error("");
                        }
                    });
                } else {
                    // This is the fallback for every type not matched above.
                    recAccurateBasic(entity.yaSuoPath, new BaiDuUtils.BaiDuUtilsListener() {
                        @Override
                        public void success(String response) {
                            entity.msg = response;
                            ApplicationEntrance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.success(entity);
                                }
                            });
                        }

                        @Override
                        public void error(String code, String message) {
                            Toaster.toast(message);
                            if (listener != null)
                                listener.error(message);
                        }
                    });
                }

            }

            @Override
            public void no() {
                // Compression failure ends the flow before any network call and reports an empty
                // message.
                Toaster.toast("压缩图片失败");
                if (listener != null)
                    listener.error("");
            }
        });

    }


    /**
     * 百度翻译
     */
    public static void fanYi(String value, String language, BaiDuUtils.BaiDuUtilsListener listner) {
        // Translation runs only after HttpReg.translateConsume succeeds. Any error from that call
        // is treated as running out of character quota, and the real translation request is never
        // sent.
        HttpReg.translateConsume(value, new HttpReg.HttpRegListner() {
            @Override
            public void success(String response) {
                translateConsume(value, language, listner);
            }

            @Override
            public void error(String code, String message) {
                Toaster.toast("翻译失败，剩余字符数不够");
                // The error is posted to the handler, so the caller receives it on the handler
                // thread, like a translation success.
                ApplicationEntrance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listner != null)
                            listner.error(code, message);
                    }
                });
            }
        });
    }

    /**
     * This is a plain pass-through. BaiDuUtils.translation does its work on its own thread and
     * posts the result back.
     */
    public static void translateConsume(String value, String language, BaiDuUtils.BaiDuUtilsListener listner) {
        BaiDuUtils.translation(value, language, listner);
    }


    /**
     * 通用票据识别
     */
    public static void recognizeReceipt(final String path, final BaiDuUtils.BaiDuUtilsListener listner) {
        // With no token, the request is built inside getToken's success, after the token has been
        // stored. Otherwise it is built at once. The two branches must build identical parameters,
        // so edit both together.
        if (TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            BaiDuUtils.getToken(new BaiDuUtils.BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    OcrRequestParams params = new OcrRequestParams();
                    params.setImageFile(new File(path));
                    // The image file and this string field travel together; words moves both into
                    // the multipart body.
                    params.putParam("detect_direction", "true");
                    words(urlAppendCommonParams(recognizeReceipt), params, listner);
                }

                @Override
                public void error(String code, String message) {
                    if (listner != null) {
                        listner.error(code, message);
                    }
                }
            });
        } else {
            OcrRequestParams params = new OcrRequestParams();
            params.setImageFile(new File(path));
            params.putParam("detect_direction", "true");
            words(urlAppendCommonParams(recognizeReceipt), params, listner);
        }
    }


    /**
     * 通用文字识别
     */
    public static void recAccurateBasic(final String path, final BaiDuUtils.BaiDuUtilsListener listner) {
        if (TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            BaiDuUtils.getToken(new BaiDuUtils.BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    // These options are sent as form fields. words reads only each entry's "words"
                    // text, so any extra location data in the reply is dropped.
                    GeneralParams params = new GeneralParams();
                    params.setDetectDirection(true);
                    params.setVertexesLocation(true);
                    params.setRecognizeGranularity("small");
                    params.setImageFile(new File(path));
                    words(urlAppendCommonParams(recAccurateBasic), params, listner);
                }

                @Override
                public void error(String code, String message) {
                    if (listner != null) {
                        listner.error(code, message);
                    }
                }
            });
        } else {
            GeneralParams params = new GeneralParams();
            params.setDetectDirection(true);
            params.setVertexesLocation(true);
            params.setRecognizeGranularity("small");
            params.setImageFile(new File(path));
            words(urlAppendCommonParams(recAccurateBasic), params, listner);
        }
    }


    /**
     * 驾驶证
     */
    public static void recDrivingLicense(final String filePath, final BaiDuUtils.BaiDuUtilsListener listner) {
        if (TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            BaiDuUtils.getToken(new BaiDuUtils.BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    // Only the image is sent here. The license reply's words_result is an object,
                    // which words turns into key/value lines through driving_license.
                    OcrRequestParams params = new OcrRequestParams();
                    params.setImageFile(new File(filePath));
                    words(urlAppendCommonParams(recDrivingLicense), params, listner);
                }

                @Override
                public void error(String code, String message) {
                    if (listner != null)
                        listner.error(code, message);
                }
            });
        } else {
            OcrRequestParams params = new OcrRequestParams();
            params.setImageFile(new File(filePath));
            words(urlAppendCommonParams(recDrivingLicense), params, listner);
        }
    }


    /**
     * 行驶证识别
     */
    public static void recVehicleLicense(final String filePath, final BaiDuUtils.BaiDuUtilsListener listner) {
        if (TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            BaiDuUtils.getToken(new BaiDuUtils.BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    // The vehicle license follows the same object-shaped reply path as the driving
                    // license.
                    OcrRequestParams params = new OcrRequestParams();
                    params.setImageFile(new File(filePath));
                    words(urlAppendCommonParams(recVehicleLicense), params, listner);
                }

                @Override
                public void error(String code, String message) {
                    if (listner != null)
                        listner.error(code, message);
                }
            });
        } else {
            OcrRequestParams params = new OcrRequestParams();
            params.setImageFile(new File(filePath));
            words(urlAppendCommonParams(recVehicleLicense), params, listner);
        }
    }


    /**
     * 银行卡识别
     */
    public static void recBankCard(final String filePath, final BaiDuUtils.BaiDuUtilsListener listner) {
        if (TextUtils.isEmpty(ApplicationEntrance.access_token)) {
            BaiDuUtils.getToken(new BaiDuUtils.BaiDuUtilsListener() {
                @Override
                public void success(String response) {
                    // The bank card goes through words_BankCard because its reply carries a
                    // "result" object with named card fields, not words_result.
                    BankCardParams param = new BankCardParams();
                    param.setImageFile(new File(filePath));
                    words_BankCard(urlAppendCommonParams(recBankCard), param, listner);
                }

                @Override
                public void error(String code, String message) {
                    if (listner != null)
                        listner.error(code, message);
                }
            });
        } else {
            BankCardParams param = new BankCardParams();
            param.setImageFile(new File(filePath));
            words_BankCard(urlAppendCommonParams(recBankCard), param, listner);
        }
    }


    /**
     * This method is shared by every recognizer except bank card. The offline check calls back
     * synchronously on the caller's thread with code "1111" and is not posted. All other outcomes
     * are posted to ApplicationEntrance.handler.
     */
    private static void words(String url, RequestParams params, final BaiDuUtils.BaiDuUtilsListener callBack) {
        if (!Toaster.isNetworkConnected()) {
            if (callBack != null)
                callBack.error("1111", Toaster.networkDesc);
            return;
        }
        HttpsClient.RequestBody requestBody = new HttpsClient.RequestBody();
        // The string and file parameters are copied from the SDK params object into the client's
        // request body. build() must run before the call is queued.
        requestBody.setStrParams(params.getStringParams());
        requestBody.setFileParams(params.getFileParams());
        HttpsClient.RequestInfo requestInfo = new HttpsClient.RequestInfo(url, requestBody);
        requestInfo.build();
        httpsClient.newCall(requestInfo).enqueue(new HttpsClient.Callback() {
            @Override
            public void onFailure(Throwable e) {
                // The toast fires on the client's callback thread; only the listener error is
                // moved to the handler.
                Toaster.toast(Toaster.networkDesc);
                ApplicationEntrance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null)
                            callBack.error("http", Toaster.networkDesc);
                    }
                });
            }

            @Override
            public void onResponse(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    final StringBuffer sb = new StringBuffer();
                    // isNull is true both when the key is absent and when it is JSON null. Both
                    // cases fall to the "recognition failed" error below.
                    if (!jsonObject.isNull("words_result")) {
                        // An array means line results. Each entry's "words" is joined with
                        // newlines and no trailing newline, so [{"words":"A"},{"words":"B"}] gives
                        // "A\nB", and an empty array gives "" as a success.
                        if (jsonObject.get("words_result") instanceof JSONArray) {
                            JSONArray wordsResult = jsonObject.getJSONArray("words_result");
                            for (int i = 0; i < wordsResult.length(); i++) {
                                sb.append(wordsResult.getJSONObject(i).getString("words"));
                                if (i < wordsResult.length() - 1)
                                    sb.append("\n");
                            }
                            // The usage counter is bumped only after a reply parses. Network,
                            // empty-result and JSON failures are never counted.
                            SPUtils.setCount();
                            ApplicationEntrance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBack != null)
                                        callBack.success(sb.toString());
                                }
                            });

                        } else {
                            // An object-shaped words_result, as from license endpoints, is
                            // formatted field by field.
                            final String info = driving_license(jsonObject.getJSONObject("words_result"));
                            SPUtils.setCount();
                            ApplicationEntrance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBack != null)
                                        callBack.success(info);
                                }
                            });
                        }
                    } else {
                        ApplicationEntrance.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null)
                                    callBack.error("http", "图片识别失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    // An entry without "words", or a body that is not JSON, lands here and is
                    // reported the same way as a missing result.
                    e.printStackTrace();
                    ApplicationEntrance.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null)
                                callBack.error("http", "图片识别失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * This mirrors words but expects a "result" object and builds three labelled lines from
     * bank_card_number, bank_name and bank_card_type. Here the offline check is also synchronous
     * with code "1111". Every other error reaches the caller with a message asking for a valid
     * card image.
     */
    private static void words_BankCard(String url, RequestParams params, final BaiDuUtils.BaiDuUtilsListener callBack) {
        if (!Toaster.isNetworkConnected()) {
            if (callBack != null)
                callBack.error("1111", Toaster.networkDesc);
            return;
        }
        HttpsClient.RequestBody requestBody = new HttpsClient.RequestBody();
        requestBody.setStrParams(params.getStringParams());
        requestBody.setFileParams(params.getFileParams());
        HttpsClient.RequestInfo requestInfo = new HttpsClient.RequestInfo(url, requestBody);
        requestInfo.build();
        httpsClient.newCall(requestInfo).enqueue(new HttpsClient.Callback() {
            @Override
            public void onFailure(Throwable e) {
                // A transport failure is reported to the user as a bad card image, and the
                // listener gets an empty message.
                Toaster.toast("请确认是否是正确的银行卡图片");
                ApplicationEntrance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null)
                            callBack.error("http", "");
                    }
                });
            }

            @Override
            public void onResponse(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    final StringBuffer sb = new StringBuffer();
                    // getJSONObject throws when "result" is absent, for example in an error reply.
                    // Any of the three getString calls throws the same way for a missing field,
                    // and all of these reach the catch below.
                    JSONObject result = jsonObject.getJSONObject("result");
                    sb.append("卡号： " + result.getString("bank_card_number") + "\n")
                            .append("发卡行： " + result.getString("bank_name") + "\n")
                            .append("类型： " + result.getString("bank_card_type"));
                    // As in words, only a fully parsed card counts toward the usage counter.
                    SPUtils.setCount();
                    ApplicationEntrance.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null)
                                callBack.success(sb.toString());
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    ApplicationEntrance.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null)
                                callBack.error("http", "请确认是否是正确的银行卡图片");
                        }
                    });
                }
            }
        });

    }

    /**
     * Each key becomes one "key:  value" line ending in a newline. For example,
     * {"Name":{"words":"A"}} gives "Name:  A\n". Any exception, such as a value that is not an
     * object or has no "words", returns "", which words still delivers as a success.
     */
    private static String driving_license(JSONObject object) {
        try {
            Iterator<?> keys = object.keys();
            StringBuffer sb = new StringBuffer();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                sb.append(key + ":  " + object.getJSONObject(key).getString("words") + "\n");
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * The token is read from the shared field when this runs, which is why callers build the URL
     * only after getToken has stored it. For a token T and device id D, the bank card URL ends in
     * "bankcard?access_token=T&aipSdk=Android&aipSdkVersion=1_4_4&aipDevid=D". Nothing is
     * URL-encoded.
     */
    private static String urlAppendCommonParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("access_token=").append(ApplicationEntrance.access_token);
        sb.append("&aipSdk=Android");
        sb.append("&aipSdkVersion=");
        sb.append("1_4_4");
        sb.append("&aipDevid=").append(DeviceUtil.getDeviceId(ApplicationEntrance.getInstance()));
        return sb.toString();
    }

}
