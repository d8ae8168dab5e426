/*
 * Lets a user cancel the account tied to their WeChat login, in three network steps. Tapping the
 * login row sends a WeChat authorization request. The WXPayBean event that EventBus delivers on
 * the main thread carries the openid, which publicUserWXLogout posts to the logout endpoint. A
 * successful logout clears the locally stored user data and calls registerId; its success calls
 * getUpdateInfo, whose success shows the done toast and closes the screen. A progress dialog stays
 * up across the chain and the failure and error callbacks close it; the EventBus registration in
 * initView is paired with the unregister in onDestroy.
 */
package com.jt.wenzisaomiao.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.evententity.WXPayBean;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CancellationWXActivity extends BaseActivity {


    /**
     * Holds this activity so the event handler can check whether it is finishing before it starts
     * a request.
     */
    CancellationWXActivity ins;

    @Override
    protected void initView() {

        ins = this;
        setContentView(R.layout.activity_cancellation_wx);
        ButterKnife.bind(this);
        // Without this registration onGetMessage never receives the WeChat result; onDestroy
        // removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.rl_login})
    public void onClicked(View v) {
        if (v.getId() == R.id.rl_login) {
            // The WeChat app id comes from DataSaveUtils, and the same id is registered with the
            // SDK before the request is sent.
            IWXAPI   api = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId());
            if (api.isWXAppInstalled()) {
                api.registerApp(DataSaveUtils.getInstance().getWxId());
                SendAuth.Req req = new SendAuth.Req();
                // Asks for the user-info scope; the openid needed for logout arrives later as a
                // WXPayBean event, not as a return value of this call.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            } else {
                ToastUtils.showLongToast("请安装最新版本微信");
            }
        }
    }
    /**
     * Delivered on the main thread, so the handler can show the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(WXPayBean wxPayBean) {
        // Events that arrive after the screen has started finishing are dropped, so no logout
        // request starts for a closing activity.
        if (ins != null && !ins.isFinishing()) {
            showDialog();
            publicUserWXLogout(wxPayBean.getOpenid());
        }
    }

    /**
     * 注销微信登录
     */
    public void publicUserWXLogout(String openid) {
        TreeMap<String, String> map = new TreeMap<>();
        // The shared request parameters are copied first and open_id is added on top of them; the
        // TreeMap keeps all keys in sorted order.
        map.putAll(MapUtils.getCurrencyMap());
        map.put("open_id", openid);
        HttpUtils.getInstance().post("https://api.example/app/user_wechat_logout", map, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
                showDialog();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                closeDialog();
                ToastUtils.showShortToast("注销失败");
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null body or a result not marked as succeeded ends the chain here, showing the
                // server message when there is a body.
                if (resultBean == null || !resultBean.isIssucc()) {
                    closeDialog();
                    ToastUtils.showShortToast(resultBean == null ? "注销失败" : resultBean.getMsg());
                    return;
                }
                // Clears the in-memory user, the stored phone and nickname, the SDK login info and
                // the cached user record before registering again.
                HttpReg.user = null;
                SPUtils.setPhone("");
                SPUtils.setNick("");
                Utils.setLoginInfo(null, null, null);
                SpUtils.getInstance().remove("water_user_info");
                // Local login state is already gone at this point, so a failure later in the chain
                // leaves the user logged out locally while the screen stays open.
                registerId(CancellationWXActivity.this);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                closeDialog();
                ToastUtils.showShortToast("注销失败");
            }
        });
    }





    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }






    private void registerId(final Activity activity) {
        if (Utils.isNetworkAvailable(ApplicationEntrance.getInstance())) {
            HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {

                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    closeDialog();
                    ToastUtils.showShortToast("网络异常！请开启网络后重新打开APP");
                    // The flag is stored as true on failure and error and false on success, so it
                    // tells whether the last registration attempt went through.
                    SpUtils.getInstance().putBoolean("geetol_first_register", true);
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    if (resultBean != null) {
                        if (resultBean.isIssucc()) {
                            // Only a succeeded registration moves on to the update request, which
                            // is the step that finally closes the screen.
                            getUpdateInfo();
                            SpUtils.getInstance().putBoolean("geetol_first_register", false);
                        } else {
                            closeDialog();
                            if (!TextUtils.isEmpty(resultBean.getMsg())) {
                                ToastUtils.showShortToast(resultBean.getMsg());
                            }
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    closeDialog();
                    SpUtils.getInstance().putBoolean("geetol_first_register", true);
                    ToastUtils.showShortToast("网络异常！请开启网络后重新打开APP");
                }
            });
        } else {
            // With no network the chain stops before any request is sent, and the dialog is
            // closed.
            closeDialog();
            ToastUtils.showShortToast("网络异常！请开启网络后重新打开APP");
        }
    }

    public void getUpdateInfo() {
        if (Utils.isNetworkAvailable(ApplicationEntrance.getInstance())) {
            HttpUtils.getInstance().postUpdate(new BaseCallback<ResultBean>() {

                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    closeDialog();
                 }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    // The dialog closes on every response, but only a succeeded result shows the
                    // success toast and finishes the activity.
                    closeDialog();
                    if (resultBean != null) {
                        if (resultBean.isIssucc()) {
                            ToastUtils.showShortToast("注销成功");
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    closeDialog();
                }
            });
        } else {
            closeDialog();
            ToastUtils.showShortToast("网络异常！请检查网络是否开启");
        }
    }

}
