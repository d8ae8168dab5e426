/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 表单 POST 到服务器，应答 JSON 转成回调的类型参数
 */
public class HttpUtils {
    private static final String BASE_URL = "https://api.example/app/";
    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void post(String url, Map<String, String> map, BaseCallback<?> callback) {
        request(url, map, callback, false);
    }

    //注册设备
    public void postRegister(BaseCallback<?> callback) {
        post(BASE_URL + "reg", new HashMap<String, String>(), callback);
    }

    //会员、商品、广告、开关等；成功的数据存进 DataSaveUtils
    public void postUpdate(BaseCallback<?> callback) {
        request(BASE_URL + "update", new HashMap<String, String>(), callback, true);
    }

    //检查新版本
    public void postNews(BaseCallback<?> callback) {
        post(BASE_URL + "news", new HashMap<String, String>(), callback);
    }

    //发短信验证码，应答的 code 是登录时带回的 key
    public void getVarCode(String tel, String tpl, String sign, BaseCallback<?> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("tpl", tpl);
        map.put("sign", sign);
        post(BASE_URL + "sms.getcode", map, callback);
    }

    public void userCodeLogin(String tel, String code, String key, BaseCallback<?> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("smscode", code);
        map.put("smskey", key);
        post(BASE_URL + "sms.login", map, callback);
    }

    public void wechatLogin(String openid, String nickname, int sex, String headimg, BaseCallback<?> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", openid);
        map.put("nickname", nickname);
        map.put("sex", "" + sex);
        map.put("headimg", headimg);
        post(BASE_URL + "wechat.login", map, callback);
    }

    //反馈列表，page 从 1 开始
    public void postGetServices(int page, int limit, BaseCallback<?> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        post(BASE_URL + "sup.get_services", map, callback);
    }

    public void postAddService(String title, String describe, String type, String img, BaseCallback<?> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("describe", describe);
        map.put("type", type);
        map.put("img", img);
        post(BASE_URL + "sup.add_service", map, callback);
    }

    public void postAddRepley(int id, String describe, String img, BaseCallback<?> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        map.put("describe", describe);
        map.put("img", img);
        post(BASE_URL + "sup.add_reply", map, callback);
    }

    @SuppressWarnings("unchecked")
    private void request(String url, Map<String, String> map, BaseCallback<?> callback, final boolean update) {
        final BaseCallback<Object> cb = (BaseCallback<Object>) callback;
        final Handler main = new Handler(Looper.getMainLooper());
        Map<String, String> params = new HashMap<>(MapUtils.getCurrencyMap());
        params.putAll(map);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        cb.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> cb.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response raw) {
                String body;
                try {
                    body = raw.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // 应答体已读出，换成可再读的一份交给回调
                Response response = raw.newBuilder().body(ResponseBody.create(raw.body().contentType(), body)).build();
                if (!response.isSuccessful()) {
                    main.post(() -> cb.onError(response, response.code(), new IOException("HTTP " + response.code())));
                    return;
                }
                try {
                    Type type = cb.getClass().getGenericSuperclass() instanceof ParameterizedType
                            ? ((ParameterizedType) cb.getClass().getGenericSuperclass()).getActualTypeArguments()[0] : String.class;
                    Object result = type == String.class ? body : parse(body, type);
                    boolean save = update && ((UpdateBean) parse(body, UpdateBean.class)).getIssucc();
                    main.post(() -> {
                        if (save) {
                            DataSaveUtils.getInstance().saveUpdate(body);
                        }
                        cb.onSuccess(response, result);
                    });
                } catch (Exception e) {
                    main.post(() -> cb.onError(response, response.code(), e));
                }
            }
        });
    }

    /**
     * JSON 原文转成 type：对象按字段名取同名的键，列表按元素类型逐个转
     */
    public static Object parse(String json, Type type) throws Exception {
        return convert(new JSONTokener(json).nextValue(), type, type);
    }

    private static Object convert(Object value, Type type, Type owner) throws Exception {
        if (type instanceof TypeVariable && owner instanceof ParameterizedType) {
            // 如 ListResultBean<T> 的 T
            int i = Arrays.asList(raw(owner).getTypeParameters()).indexOf(type);
            type = ((ParameterizedType) owner).getActualTypeArguments()[i];
        }
        Class<?> c = raw(type);
        String s = String.valueOf(value);
        if (c == String.class) {
            return s;
        } else if (c == int.class || c == Integer.class) {
            return (int) Double.parseDouble(s);
        } else if (c == long.class || c == Long.class) {
            return (long) Double.parseDouble(s);
        } else if (c == double.class || c == Double.class) {
            return Double.parseDouble(s);
        } else if (c == boolean.class || c == Boolean.class) {
            return s.equals("true") || s.equals("1");
        } else if (List.class.isAssignableFrom(c)) {
            JSONArray array = (JSONArray) value;
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : convert(array.get(i), item, owner));
            }
            return list;
        }
        JSONObject object = (JSONObject) value;
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Class<?> k = c; k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !object.isNull(f.getName())) {
                    f.setAccessible(true);
                    f.set(bean, convert(object.get(f.getName()), f.getGenericType(), type));
                }
            }
        }
        return bean;
    }

    private static Class<?> raw(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }
}
