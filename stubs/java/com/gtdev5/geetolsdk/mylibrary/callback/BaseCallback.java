/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调，都在主线程；T 是应答 JSON 转成的类型（String 即原文）
 */
public abstract class BaseCallback<T> {

    public abstract void onRequestBefore();

    //网络不通
    public abstract void onFailure(Request request, Exception e);

    public abstract void onSuccess(Response response, T t);

    //HTTP 出错或应答解析不了
    public abstract void onError(Response response, int errorCode, Exception e);
}
