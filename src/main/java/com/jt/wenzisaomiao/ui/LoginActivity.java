/*
 * Runs the sign-in screen, offering either phone number plus SMS code or WeChat authorization, and
 * closes once either succeeds. initView binds the views and registers with EventBus, then initData
 * picks the starting mode from a remote switch and shows it through changeLoginType. The phone
 * path requests a code, saves the returned code under "mcode", then sends the phone, the typed
 * code and that saved code to the login call. The WeChat path sends an authorization request and
 * waits for a WXPayBean event, whose fields go to the server; both paths save the result through
 * SpUtils and SPUtils before finishing.
 */
package com.jt.wenzisaomiao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.adset.AdCode;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.evententity.WXPayBean;
import com.jt.wenzisaomiao.http.Url;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.SmsTimeUtils;
import com.jt.wenzisaomiao.utils.Toaster;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    /**
     * Static, so it outlives this instance; initView resets it to false. It becomes true only
     * after the server accepts a code request, and while it is true further taps on send make no
     * request.
     */
    public static boolean codeSent;
    private TextView title, send, ok, tv_agreement, tv_policy;
    private EditText phone, yzm;
    private CheckBox cb_agreement;
    LoginActivity ins;
    private LinearLayout ll_login, ll_wx_login, lv_login_login;
    private RelativeLayout rl_login;
    private TextView tv_wxlogin;
    private PressedTextView tv_login_login;
    private String phoneNumber;
    /**
     * mCode holds the code returned by a successful code request; the same value is saved under
     * "mcode", which the login call reads back.
     */
    private String mCode, code;
    /**
     * Holds the mode the next changeLoginType call will show, not the mode on screen: "0" shows
     * phone login, "1" shows WeChat, and each call stores the opposite value.
     */
    private String loginType = "1";
    private ImageView iv_wx_login;

    @Override
    protected void initView() {
        // Kept as the Context for the web-page intents and checked in onGetMessage before a WeChat
        // result is used.
        ins = this;
        setContentView(R.layout.activity_login);
        title = findViewById(R.id.tv_title_text);
        title.setText("登录");
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        ok = findViewById(R.id.tv_login_ok);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_policy = findViewById(R.id.tv_policy);
        cb_agreement = findViewById(R.id.cb_agreement);
        ll_login = findViewById(R.id.ll_login);
        ll_wx_login = findViewById(R.id.ll_wx_login);
        rl_login = findViewById(R.id.rl_login);
        tv_wxlogin = findViewById(R.id.tv_wxlogin);
        tv_login_login = findViewById(R.id.tv_login);
        lv_login_login = findViewById(R.id.lv_login_login);
        iv_wx_login = findViewById(R.id.iv_wx_login);

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.this.finish();
            }
        });
        ok.setOnClickListener(clickListener);
        send.setOnClickListener(clickListener);
        tv_agreement.setOnClickListener(clickListener);
        tv_policy.setOnClickListener(clickListener);
        rl_login.setOnClickListener(clickListener);
        tv_login_login.setOnClickListener(clickListener);
        lv_login_login.setOnClickListener(clickListener);
        // Gives SmsTimeUtils a static reference to the send button; onDestroy calls
        // SmsTimeUtils.close().
        SmsTimeUtils.textView = send;
        codeSent = false;

        //Register EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Example: with the switch on, loginType is "1", so changeLoginType below shows the WeChat
        // layout and leaves loginType at "0" for the next toggle.
        if (isOpenSwtByCode(AdCode.getWXLoginId())) {
            //打开就是微信登录
            loginType = "1";
        } else {
            //关闭走手机验证登录
            loginType = "0";
        }
        send.setEnabled(false);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length test that enables the button; the send case checks Utils.isPhone
                // again before any request.
                if (editable.length() == 11) {
                    send.setEnabled(true);
                } else {
                    send.setEnabled(false);
                }
            }
        });

        changeLoginType(loginType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmsTimeUtils.close();
    }

    @Override
    protected void baseClick(View v) {
        // Dispatches on the clicked view's id; a case that fails a check returns early without
        // making a request.
        switch (v.getId()) {
            case R.id.tv_agreement:
                Intent intent = new Intent(ins, WebActivity.class);
                intent.putExtra("url", Url.getUseragreement());
                intent.putExtra("name", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_policy:
                intent = new Intent(ins, WebActivity.class);
                intent.putExtra("url", Url.getConceal());
                intent.putExtra("name", "隐私政策");
                startActivity(intent);
                break;
            case R.id.tv_login_send://发送验证码
                if (!Utils.isPhone(phone.getText().toString().trim())) {
                    ToastUtils.showLongToast("请输入正确的手机号");
                    return;
                }
                // Blocks repeat requests once a code has been accepted.
                if (!codeSent) {
                    phoneNumber = phone.getText().toString().trim();
                    showDialog();
                    HttpUtils.getInstance().getVarCode(phoneNumber, "STP_143624", "", new BaseCallback<ResultBean>() {
                        @Override
                        public void onRequestBefore() {
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            Toaster.toast("发送验证码失败");
                            // Clearing the flag on every failure path lets the user tap send
                            // again.
                            codeSent = false;
                            closeDialog();
                        }

                        @Override
                        public void onSuccess(Response response, ResultBean resultBean) {
                            if (resultBean.isIssucc()) {
                                Toaster.toast("发送验证码成功");
                                codeSent = true;
                                mCode = resultBean.getCode();
                                SmsTimeUtils.updatTime();
                                // Stored so the login call can read it through SpUtils instead of
                                // this field.
                                SpUtils.getInstance().putString("mcode", mCode);
                            } else {
                                codeSent = false;
                                Toaster.toast(resultBean.getMsg());
                            }
                            // Runs after either branch so the dialog from showDialog always
                            // closes.
                            closeDialog();
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            codeSent = false;
                            Toaster.toast("发送验证码失败");
                            closeDialog();
                        }
                    });
                }
                break;
            case R.id.rl_login:
                // Both login paths require the agreement box; this one stops before wxlogin
                // touches the WeChat API.
                if (!cb_agreement.isChecked()) {
                    Toaster.toast("需要同意用户协议与隐私政策才能登录");
                    return;
                }
                wxlogin();
                break;
            case R.id.tv_login:
            case R.id.lv_login_login:
                // Switching modes unchecks the agreement, so the user must tick it again in the
                // new mode.
                cb_agreement.setChecked(false);
                changeLoginType(loginType);
                break;
            //手机验证登录
            case R.id.tv_login_ok:
                if (!cb_agreement.isChecked()) {
                    Toaster.toast("需要同意用户协议与隐私政策才能登录");
                    return;
                }
                String yzmCode = yzm.getText().toString().trim();
                phoneNumber = phone.getText().toString().trim();
                // Only the length is checked here, unlike the Utils.isPhone check on the send
                // button.
                if (phoneNumber.length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                // Accepts 4 to 6 characters: "1234" and "123456" pass, "123" and "1234567" stop
                // here.
                if (yzmCode.length() < 4 || yzmCode.length() > 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                showDialog();
                HttpUtils.getInstance().userCodeLogin(phoneNumber, yzmCode,
                        SpUtils.getInstance().getString("mcode"), new BaseCallback<ResultBean>() {
                            @Override
                            public void onRequestBefore() {
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                Toaster.toast("登录/注册失败");
                                closeDialog();
                            }

                            @Override
                            public void onSuccess(Response response, ResultBean resultBean) {
                                if (resultBean.isIssucc()) {
                                    Toaster.toast("登录/注册成功");
                                    // The phone number goes into both stores, under "login" in
                                    // SpUtils and through SPUtils.setPhone.
                                    SpUtils.getInstance().putString("login", phoneNumber);
                                    SPUtils.setPhone(phoneNumber);
                                    finish();
                                } else {
                                    Toaster.toast(resultBean.getMsg());
                                }
                                closeDialog();
                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {
                                Toaster.toast("登录/注册失败");
                                closeDialog();
                            }
                        });
                break;

        }
    }


    /**
     * Creates the WeChat API with the app id from DataSaveUtils, registers it and sends an
     * authorization request; the result does not return here but arrives later as a WXPayBean
     * event handled by onGetMessage.
     */
    private void wxlogin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, DataSaveUtils.getInstance().getWxId());

//校验是否安装微信
        if (!api.isWXAppInstalled()) {
            // Without WeChat installed no request is sent and the screen stays as it is.
            ToastUtils.showLongToast("请安装最新版本微信");
        } else {
// 将该app注册到微信
            api.registerApp(DataSaveUtils.getInstance().getWxId());
            SendAuth.Req req = new SendAuth.Req();
// snsapi_userinfo (获取用户信息)必选
            req.scope = "snsapi_userinfo";
            // A fixed value; nothing in this class compares it when the result event arrives.
            req.state = "wechat_sdk_demo_test";//主要用于验证，自己做相关验证
            api.sendReq(req);
        }
    }

    /**
     * Called on the main thread for each WXPayBean posted to the default EventBus, so the
     * callbacks below may update views and toast directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(final WXPayBean message) {
        Log.e("onGetMessage===========", message.toString());
        // Skips the event when the screen is closing, so no login request starts for a screen that
        // is going away.
        if (ins == null || ins.isFinishing()) return;
        HttpUtils.getInstance().wechatLogin(message.getOpenid(), message.getNickname(),
                message.getSex(), message.getHeadimgurl(), new BaseCallback<LoginInfoBean>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onSuccess(Response response, LoginInfoBean bean) {
                        // Needs both a body and a success flag; bean.getData() is used without its
                        // own null check.
                        if (bean != null && bean.isIssucc()) {
                            SpUtils.getInstance().putString("open_id", message.getOpenid());
                            SPUtils.setNick(bean.getData().getNickname());
                            SPUtils.setHeadimg(bean.getData().getHeadimg());
                            // The phone is overwritten only when the account has one, so an empty
                            // tel leaves any phone saved earlier unchanged.
                            if (!TextUtils.isEmpty(bean.getData().getTel())) {
                                SpUtils.getInstance().putString("login", bean.getData().getTel());
                                SPUtils.setPhone(bean.getData().getTel());
                            }
                            // Stores user id, ukey and head image through Utils before the screen
                            // closes.
                            Utils.setLoginInfo(bean.getData().getUser_id(), bean.getData().getUkey(), bean.getData().getHeadimg());
                            finish();
                        } else {
                            // Shows the server message when a body came back, otherwise a generic
                            // failure text.
                            Toast.makeText(LoginActivity.this, bean == null ? "登录失败" : bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        Toaster.toast("登录失败");
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        Toaster.toast("登录失败");
                    }
                });
    }

    /**
     * Shows the layout for the given mode and stores the opposite mode in loginType, so calling it
     * with the current loginType toggles between the two. Example: with "0" the phone layout
     * appears and loginType becomes "1"; the next call with "1" shows the WeChat layout and sets
     * "0".
     */
    private void changeLoginType(String loginTypeNe) {
        if (loginTypeNe.equals("0")) {
            ll_login.setVisibility(View.VISIBLE);
            ll_wx_login.setVisibility(View.GONE);
            loginType = "1";
            Drawable nav_up = getResources().getDrawable(R.mipmap.wx_icon);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv_login_login.setVisibility(View.GONE);
            lv_login_login.setVisibility(View.VISIBLE);

            // With the WeChat switch off, the control that switches to WeChat is hidden, leaving
            // phone login as the only way in.
            if (!isOpenSwtByCode(AdCode.getWXLoginId())) {
                lv_login_login.setVisibility(View.GONE);
            }

        } else {
            ll_login.setVisibility(View.GONE);
            ll_wx_login.setVisibility(View.VISIBLE);
            loginType = "0";
            // In WeChat mode tv_login is the control for switching to phone login, and
            // lv_login_login is hidden.
            tv_login_login.setVisibility(View.VISIBLE);
            lv_login_login.setVisibility(View.GONE);
        }
    }
}
