/*
 * Wraps the app's server calls for registration, account refresh, ordering, update checks,
 * character consumption and support feedback in static methods that report back through small
 * listener interfaces. Each method builds a request through the shared HttpUtils instance and
 * turns the parsed reply into app entities or a code/message error. A successful refresh fills the
 * static user, goods, banner and switch caches, and getUserInfo serves from them once all three of
 * user, banner and goods are set. Registration state is kept in SPUtils: a successful registration
 * triggers a refresh, and a refresh that reports an unregistered device clears that state and
 * registers again. Both order methods post the same order request, then hand the reply to a
 * payment client.
 */
package com.jt.wenzisaomiao.http.httputils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.beans.Config;
import com.gtdev5.geetolsdk.mylibrary.beans.Contract;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jt.wenzisaomiao.bean.ServiceItemBean;
import com.jt.wenzisaomiao.entity.Banner;
import com.jt.wenzisaomiao.entity.FeedBackEntity;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.entity.User;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.entrance.VIVOUtils;
import com.jt.wenzisaomiao.pay.ZFBPay;
import com.jt.wenzisaomiao.ui.LoginActivity;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.Toaster;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so the caches below are shared by all callers
 * and are replaced on each successful refresh.
 */
public class HttpReg {
    //用户
    public static User user;
    //物品
    public static List<Goods> goods;

    /**
     * Banner cache built from the refresh reply's ads; null until the first successful refresh.
     */
    public static List<Banner> banner;

    /**
     * Switch list from the last successful refresh, or null when that reply carried none or an
     * empty list, so readers need only a null check.
     */
    public static List<Swt> swtList;

    /**
     * When SPUtils already records a registration, the listener gets success at once and no
     * request is sent.
     */
    public static void Register(final HttpRegListner listner) {

        if (SPUtils.getReg()) {
            if (listner != null) {
                listner.success("注册成功");
            }
        } else {
            HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    // Clearing the flag on failure makes the next call try the request again
                    // instead of taking the shortcut above.
                    SPUtils.saveRegNo();
                    ToastUtils.showShortToast("请检查网络");
                    if (listner != null) {
                        listner.error("", "");
                    }
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    // The flag is set on any parsed reply, even when issucc is false, so later
                    // calls skip registration in both cases.
                    SPUtils.saveRegYes();
                    Log.e("TAG", "注册成功！" + resultBean.isIssucc());
                    // Only a reply marked successful starts a refresh; it passes a null listener,
                    // so the result lands only in the static caches.
                    if (resultBean.isIssucc()) {
                        updata(null);
                    }
                    // The caller hears success even if the server reply said issucc false.
                    if (listner != null) {
                        listner.success("注册成功");
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    SPUtils.saveRegNo();
                    ToastUtils.showShortToast("请检查网络");
                    Log.e("TAG", "注册失败" + e.toString());
                    if (listner != null) {
                        listner.error("" + errorCode, response.message());
                    }
                }
            });
        }
    }

    /**
     * Decides whether paying needs a logged-in user: the VIVO channel defers to VIVOUtils, and any
     * other channel returns true only if a switch whose code contains "S0050001" has val1 equal to
     * 1.
     */
    public static boolean isLoginpay() {
        if (VIVOUtils.isVIVOChannel(ApplicationEntrance.getInstance())) {
            return VIVOUtils.isPayNeedLogin();
        } else {
            // Reads the switches kept by DataSaveUtils, not the swtList field this class fills
            // during refresh.
            List<Swt> swt = DataSaveUtils.getInstance().getSwt();
            if (swt != null) {
                for (int i = 0; i < swt.size(); i++) {
                    Swt swt1 = swt.get(i);
                    if (swt1.getCode().contains("S0050001") && (swt1.getVal1() == 1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends an order with pway "2" and passes the returned package_str to ZFBPay.startAlipay. When
     * the user id is empty and login is required, it opens LoginActivity and the listener is not
     * called at all.
     */
    public static void orderZFB(final Activity activity, final String price, final String goodsid, final HttpRegListner listner) {
        Log.e("aaaa","UserId===== "+Utils.getUserId());
        if ("".equals(Utils.getUserId()) && isLoginpay()) {
            ToastUtils.showShortToast("请先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            if (Utils.isNetworkAvailable(activity)) {
                // The common parameters go in first, so the order keys put after them replace any
                // common entry with the same name.
                Map<String, String> map = new HashMap<>();
                map.putAll(MapUtils.getCurrencyMap());
                map.put("type", "1");
                // String concatenation turns a null price into the text "null" instead of
                // throwing.
                map.put("amount", "" + price);
                map.put("pid", "" + goodsid);
                map.put("pway", "2");
                HttpUtils.getInstance().post("https://api.example/app/translate.order", map, new
                        BaseCallback<String>() {
                            @Override
                            public void onRequestBefore() {
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                if (listner != null) {
                                    listner.error("", "支付失败");
                                }
                            }

                            @Override
                            public void onSuccess(Response response, String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // This success path does not call the listener; the outcome is
                                    // left to the payment screen started here.
                                    ZFBPay.startAlipay(activity, DateUtils.getString(jsonObject, "package_str"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (listner != null) {
                                        listner.error("", "支付失败");
                                    }
                                }
                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {
                                // Only a response that is not successful is reported, and the raw
                                // response body becomes the error message; otherwise the listener
                                // hears nothing.
                                if (!response.isSuccessful()) {
                                    try {
                                        if (listner != null) {
                                            listner.error("", "" + response.body().string());
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        if (listner != null) {
                                            listner.error("", "支付失败");
                                        }
                                    }
                                }
                            }
                        });
            } else {
                if (listner != null) {
                    listner.error("", "支付失败");
                }
            }

        }
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Lists every installed package and looks for the package name com.tencent.mm; an empty or
        // null list gives false.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks run in this order: network, then WeChat installed, then login. Only the login check
     * ends without calling the listener, because it opens LoginActivity instead. The order body
     * matches orderZFB except that pway is "1".
     */
    public static void orderWeChat(final Activity activity, final String price, final String goodsid, final HttpRegListner listner) {
        if (Utils.isNetworkAvailable(activity)) {
            if (!isWeixinAvilible(activity)) {
                ToastUtils.showShortToast("请安装微信");
                if (listner != null) {
                    listner.error("", "");
                }
                return;
            }
            if ("".equals(Utils.getUserId()) && isLoginpay()) {
                ToastUtils.showShortToast("请先登录");
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                Map<String, String> map = new HashMap<>();
                map.putAll(MapUtils.getCurrencyMap());
                map.put("type", "1");
                map.put("amount", "" + price);
                map.put("pid", "" + goodsid);
                map.put("pway", "1");
                HttpUtils.getInstance().post("https://api.example/app/translate.order", map, new BaseCallback<String>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (listner != null) {
                            listner.error("", "支付失败");
                        }
                    }

                    @Override
                    public void onSuccess(Response response, String result) {
                        Log.e("onSuccess==========", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The app id comes from the server reply, so the WeChat API object is
                            // created and registered for each order, not once at startup.
                            IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, DateUtils.getString(jsonObject, "appid"), false);
                            wxapi.registerApp(DateUtils.getString(jsonObject, "appid"));
                            PayReq req = new PayReq();
                            req.appId = DateUtils.getString(jsonObject, "appid");
                            req.partnerId = DateUtils.getString(jsonObject, "partnerId");
                            // The JSON keys are read exactly as the server names them, including
                            // "prepayid", "nonce_str" and "timestramp"; renaming one here leaves
                            // that PayReq field empty.
                            req.prepayId = DateUtils.getString(jsonObject, "prepayid");
                            req.nonceStr = DateUtils.getString(jsonObject, "nonce_str");
                            req.timeStamp = DateUtils.getString(jsonObject, "timestramp");
                            req.packageValue = DateUtils.getString(jsonObject, "package_str");
                            req.sign = DateUtils.getString(jsonObject, "sign");
                            // A true result from sendReq only means the request reached WeChat, so
                            // success here reports that WeChat was opened, not that the payment
                            // finished.
                            if (wxapi.sendReq(req)) {
                                if (listner != null) {
                                    listner.success("唤起微信成功");
                                }
                            } else {
                                if (listner != null) {
                                    listner.error("", "支付失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listner != null) {
                                listner.error("", "支付失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        if (!response.isSuccessful()) {
                            try {
                                if (listner != null) {
                                    listner.error("", "" + response.body().string());
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                if (listner != null) {
                                    listner.error("", "支付失败");
                                }
                            }
                        }
                    }
                });
            }
        } else {
            if (listner != null) {
                listner.error("", "支付失败");
            }
        }
    }

    /**
     * Returns the cache without any request only when user, banner and goods are all non-null. If
     * any one is missing, a full refresh runs and its result is passed to the listener.
     */
    public static void getUserInfo(final HttpRegListner2 listner) {
        if (user != null && banner != null && goods != null) {
            if (listner != null) {
                listner.success(user, banner, goods);
            }
        } else {
            updata(listner);
        }
    }

    /**
     * Refreshes account data: on a successful reply it converts the goods, VIP, contract, config,
     * ads and switches into app entities and stores them in the static caches before calling the
     * listener.
     */
    public static void updata(final HttpRegListner2 listner) {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A transport failure shows the shared network message and gives the listener
                // empty code and message.
                Toaster.toast(Toaster.networkDesc);
                if (listner != null) {
                    listner.error("", "");
                }
            }

            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                if (updateBean != null && updateBean.getIssucc()) {
                    // A successful refresh also proves registration, so the flag is set here as
                    // well.
                    SPUtils.saveRegYes();
                    List<Gds> gds = updateBean.getGds();
                    List<Goods> goodss = new ArrayList<>();
                    if (gds != null) {
                        for (int i = 0; i < gds.size(); i++) {
                            Gds gds1 = gds.get(i);
                            Goods good = new Goods();
                            good.value = gds1.getValue();
                            good.name = gds1.getName();
                            good.price = gds1.getPrice();
                            // The numeric gid is turned into text, so Goods.gid holds a string
                            // such as "12".
                            good.gid = gds1.getGid() + "";
                            good.remark = gds1.getRemark();
                            good.original = gds1.getOriginal();
                            good.bg1 = gds1.getBg1();
                            good.bg2 = gds1.getBg2();
                            good.xwprice = gds1.getXwprice();
                            good.payway = gds1.getPayway();
                            goodss.add(good);
                        }
                    }

                    // The goods cache is replaced before the user is built, so it stays updated
                    // even if building the user throws.
                    HttpReg.goods = goodss;
                    Vip vip = updateBean.getVip();
                    User user = new User();
                    user.viplevel = (vip.getViplevel());
                    user.count = (vip.getCount());
                    // Only the part before the first space is kept, so a time "abc def" becomes
                    // "abc"; an empty value or one with no space is copied as is.
                    if (!TextUtils.isEmpty(vip.getTime()) && vip.getTime().contains(" ")) {
                        user.time = ((vip.getTime()).substring(0, vip.getTime().indexOf(" ")));
                    } else {
                        user.time = (vip.getTime());
                    }
                    user.isout = (vip.isIsout());
                    user.viptag = (vip.getViptag());
                    Contract contract = updateBean.getContract();
                    if (contract != null) {
                        user.contract = contract.getTxt();
                    }
                    Config config = updateBean.getConfig();
                    if (config != null) {
                        user.weChatId = config.getWxid();
                    }
                    if (goodss.size() > 0) {
                        // WeChat payment is judged from the first goods item alone: a payway of
                        // "1,2" gives true, "2" gives false, and an empty goods list leaves the
                        // flag at its default.
                        user.isWeChat = goodss.get(0).payway.contains("1");
                    }
                    HttpReg.user = user;
                    List<Ads> ads = updateBean.getAds();
                    List<Banner> banner2 = new ArrayList<>();
                    if (ads != null) {
                        for (int i = 0; i < ads.size(); i++) {
                            Ads ad = ads.get(i);
                            Banner banner1 = new Banner();
                            banner1.img = (ad.getImg());
                            banner1.name = (ad.getName());
                            banner1.link = (ad.getLink());
                            banner1.pos = (ad.getPos());
                            banner2.add(banner1);
                        }
                    }

                    List<Swt> swt = updateBean.getSwt();
                    if (swt != null && swt.size() > 0) {
                        swtList = swt;
                    } else {
                        swtList = null;
                    }

                    // The banner cache is set last of the three that getUserInfo checks, so that
                    // method's shortcut applies only once this line has run.
                    HttpReg.banner = banner2;
                    if (listner != null) {
                        // The listener gets the same local lists that were just placed in the
                        // caches.
                        listner.success(user, banner2, goodss);
                    }
                } else {
                    // A message containing "未注册" clears the registration flag and runs
                    // registration again. On success, that registration refreshes with a null
                    // listener. Either way the listener given here gets the error.
                    String msg = updateBean == null ? null : updateBean.getMsg();
                    if (msg != null && msg.contains("未注册")) {
                        SPUtils.saveRegNo();
                        HttpReg.Register(null);
                    } else {
                        Toaster.toast(msg);
                    }
                    if (listner != null) {
                        listner.error("", "");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Any listener is given the error code as text and the response's status message.
                if (listner != null) {
                    listner.error("" + errorCode, response.message());
                }
            }
        });

    }


    /**
     * Callback for plain calls: success carries a short message or null, error carries a code and
     * message that are often empty strings.
     */
    public interface HttpRegListner {
        void success(String data);

        void error(String code, String msg);
    }

    /**
     * Callback for the refresh, giving the built user, banners and goods together.
     */
    public interface HttpRegListner2 {
        void success(User user, List<Banner> banner, List<Goods> goodss);

        void error(String code, String msg);
    }

    /**
     * Callback for feedback lists, used for both the list page and a single thread's details.
     */
    public interface HttpRegListner3 {
        void success(List<FeedBackEntity> feedBackEntityList);

        void error(String code, String msg);
    }

    /**
     * Callback for the update check, giving the download url, change log and version name.
     */
    public interface HttpRegListner4 {
        void success(String url, String log,String vername);

        void error(String code, String msg);
    }

    /**
     * Asks the server for a newer build. The listener is called only when the reply reports one;
     * failures, errors and "no new build" all end without a call.
     */
    public static void updateApk(final HttpRegListner4 httpRegListner4) {
        HttpUtils.getInstance().postNews(new BaseCallback<GetNewBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, GetNewBean getNewBean) {
                if (getNewBean.isHasnew()) {
                    if (httpRegListner4 != null) {
                        httpRegListner4.success(getNewBean.getDownurl(),getNewBean.getLog(),getNewBean.getVername());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    /**
     * Posts the given text as q on top of the common parameters; success is reported only when the
     * reply's issucc is true, and every other outcome gives the same error message.
     */
    public static void translateConsume(String value, final HttpRegListner listner) {
        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("q", "" + value);
        HttpUtils.getInstance().post("https://api.example/app/translate.to_translate", map, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (listner != null) {
                    listner.error("", "消耗字符数失败");
                }
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.isIssucc()) {
                    if (listner != null) {
                        listner.success("成功");
                    }
                } else {
                    if (listner != null) {
                        listner.error("", "消耗字符数失败");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (listner != null) {
                    listner.error("", "消耗字符数失败");
                }
            }
        });
    }

    /**
     * Fetches one page of the user's feedback items, passing page and pageSize straight to
     * HttpUtils.
     */
    public static void getFeedBack(final int page, final int pageSize, final HttpRegListner3 listner) {

        HttpUtils.getInstance().postGetServices(page, pageSize, new BaseCallback<ListResultBean<ServiceItemBean>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (listner != null) {
                    listner.error("", "获取反馈列表出错");
                }
            }

            @Override
            public void onSuccess(Response response, ListResultBean<ServiceItemBean> serviceItemBeanListResultBean) {
                // A null reply or null item list still produces success, with an empty list, so
                // callers can show an empty page instead of an error.
                List<FeedBackEntity> feedBackEntityList = new ArrayList<>();
                if (serviceItemBeanListResultBean != null) {
                    List<ServiceItemBean> items = serviceItemBeanListResultBean.getItems();
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            ServiceItemBean serviceItemBean = items.get(i);
                            FeedBackEntity feedBackEntity = new FeedBackEntity();
                            feedBackEntity.value = serviceItemBean.getDescribe();
                            feedBackEntity.title = serviceItemBean.getTitle();
                            feedBackEntity.time = serviceItemBean.getAddtime();
                            // The numeric id is stored as text; setFeedBack turns it back with
                            // DateUtils.StrToInt.
                            feedBackEntity.id = (serviceItemBean.getId() + "");
                            feedBackEntityList.add(feedBackEntity);
                        }
                    }
                }
                if (listner != null) {

                    listner.success(feedBackEntityList);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // As in the order calls, only a response that is not successful reaches the
                // listener, with its body as the message.
                if (!response.isSuccessful()) {
                    try {
                        if (listner != null) {
                            listner.error("", "" + response.body().string());
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        if (listner != null) {
                            listner.error("", "获取反馈列表出错");
                        }
                    }
                }
            }
        });
    }

    /**
     * The method takes describe before title, but HttpUtils receives title first, so callers must
     * keep this argument order when changing either side.
     */
    public static void addFeedBack(String describe, String title, final HttpRegListner listner) {
        HttpUtils.getInstance().postAddService(title, describe, "1", "", new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (listner != null) {
                    listner.error("", "添加反馈失败");
                }
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (listner != null) {
                    // A null reply is treated as failure, the same as issucc false.
                    if (resultBean != null && resultBean.isIssucc()) {
                        listner.success("添加反馈成功");
                    } else {
                        listner.error("", "添加反馈失败");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (listner != null) {
                    listner.error("", "添加反馈失败");
                }
            }
        });
    }

    /**
     * Posts a reply to the feedback whose id is given as text; the id goes through
     * DateUtils.StrToInt before sending. Success passes null as data.
     */
    public static void setFeedBack(String id, String content, final HttpRegListner listner) {
        HttpUtils.getInstance().postAddRepley(DateUtils.StrToInt(id), content, "", new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (listner != null) {
                    listner.error("", "回复反馈失败");
                }
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (listner != null) {
                    if (resultBean != null && resultBean.isIssucc()) {
                        listner.success(null);
                    } else {
                        listner.error("", "回复反馈失败");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (listner != null) {
                    listner.error("", "回复反馈失败");
                }
            }
        });
    }

    /**
     * Loads one feedback thread: the original message plus its replies, returned as one list.
     */
    public static void FeedBackDetails(String id, final HttpRegListner3 listner) {
        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("id", "" + id);
        HttpUtils.getInstance().post("https://api.example/app/sup.get_service_details", map, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (listner != null) {
                    listner.error("", "获取反馈详情失败");
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Without a "data" object the code skips to the error call below; a JSON parse
                    // failure takes the same path.
                    if (DateUtils.isObject(jsonObject, "data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        List<FeedBackEntity> feedBackEntityList = new ArrayList<>();
                        FeedBackEntity feedBackEntity = new FeedBackEntity();
                        feedBackEntity.time = DateUtils.getString(jsonObject1, "addtime");
                        // The opening message always gets type 1, while each reply takes its type
                        // from the server.
                        feedBackEntity.type = 1;
                        feedBackEntity.value = DateUtils.getString(jsonObject1, "describe");
                        feedBackEntityList.add(feedBackEntity);
                        // getJSONArray throws when "reply" is missing or is not an array, so such
                        // a thread is reported as an error, not as a one-item list.
                        JSONArray jsonArray = jsonObject1.getJSONArray("reply");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            FeedBackEntity feedBackEntity1 = new FeedBackEntity();
                            feedBackEntity1.time = DateUtils.getString(jsonObject2, "addtime");
                            feedBackEntity1.type = DateUtils.getInt(jsonObject2, "type");
                            feedBackEntity1.name = DateUtils.getString(jsonObject2, "staff");
                            feedBackEntity1.value = DateUtils.getString(jsonObject2, "describe");
                            feedBackEntityList.add(feedBackEntity1);
                        }
                        // The order after sorting comes from FeedBackEntity's own comparison, not
                        // from the order the server sent.
                        Collections.sort(feedBackEntityList);
                        if (listner != null) {
                            listner.success(feedBackEntityList);
                        }
                        // Returning here keeps the error call below from running after a delivered
                        // success.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listner != null) {
                    listner.error("", "获取反馈详情失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // The body is read only for a response that is not successful; a read failure
                // falls back to the fixed detail error.
                if (!response.isSuccessful()) {
                    try {
                        if (listner != null) {
                            listner.error("", "" + response.body().string());
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        if (listner != null) {
                            listner.error("", "获取反馈详情失败");
                        }
                    }
                }
            }
        });
    }
}
