/*
 * Runs the personal-center screen: it shows login state, VIP expiry and app version, sends taps on
 * each menu row to another screen or action, and runs a three-step account-cancellation flow.
 * initView binds the views and registers with EventBus. initData and onResume draw from cached
 * state in HttpReg.user, SPUtils and DataSaveUtils, and onResume also asks HttpReg.updata for
 * fresh data and redraws when it succeeds. Cancellation chains cancellation_User_Dialog,
 * confirm_User_Dialog (whose getCode stores a code under "mCode_logout"), user_Logout_Dialog,
 * publicUserLogout, registerId and getUpdateInfo, and hands one ProgressBarDialog down the chain
 * so whichever step ends dismisses it.
 */
package com.jt.wenzisaomiao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.roundeimage.RoundedImageView;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.adset.TTBannerAdUtil;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entity.Banner;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.entity.User;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.http.Url;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.CommUtil;
import com.jt.wenzisaomiao.utils.DateUtils;
import com.jt.wenzisaomiao.utils.DeviceUtils;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.dialog.OutLogionDialog;
import com.jt.wenzisaomiao.widget.ProgressBarDialog;
import com.jt.wenzisaomiao.widget.UpdateDialog;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MyActivity extends BaseActivity {

    private TextView userName;      //用户手机号
    private TextView version;       //版本
    /**
     * Held as a plain View because only its visibility changes: setData shows this row for VIP
     * users and hides it otherwise.
     */
    private View wordCount;         //识别次数
    private TextView viptime;       //会员时间
    /**
     * Logout row; showLogin makes it visible exactly when a phone or nickname login is shown, and
     * it is the opposite of denglu.
     */
    private LinearLayout loginOut;  //退出登录
    /**
     * Login row; shown whenever showLogin decides no phone or nickname login exists, hidden
     * otherwise.
     */
    private LinearLayout denglu;


    private RoundedImageView iv_my_userPhoto;
    private Switch switch_gx;


    /**
     * Never reassigned in this class, so when HttpReg.user is set showLogin always takes its
     * phone/nickname branch.
     */
    private boolean isLogin = true;
    /**
     * Share row; showFenXiang alone decides its visibility.
     */
    private LinearLayout myFenXiang;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView harmless; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userName = findViewById(R.id.tv_my_userName);
        version = findViewById(R.id.tv_my_version);
        wordCount = findViewById(R.id.ll_my_wordCount);
        myFenXiang = findViewById(R.id.ll_my_fenxiang);
        denglu = findViewById(R.id.ll_login_denglu);
        viptime = findViewById(R.id.tv_my_viptime);
        loginOut = findViewById(R.id.ll_my_out);
        iv_my_userPhoto = findViewById(R.id.iv_my_userPhoto);
        switch_gx = findViewById(R.id.switch_gx);
        // Every row below shares clickListener, and baseClick switches on exactly these ids.
        findViewById(R.id.ll_my_out).setOnClickListener(clickListener);
        findViewById(R.id.iv_main_sheZhi).setOnClickListener(clickListener);
        findViewById(R.id.ll_help).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_vip).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_wordCount).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_keFu).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_aboutUs).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_feedback).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_privacy).setOnClickListener(clickListener);
        findViewById(R.id.ll_login_denglu).setOnClickListener(clickListener);
        findViewById(R.id.ll_login).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_files).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_fenxiang).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_useryonghu).setOnClickListener(clickListener);
        findViewById(R.id.ll_my_zhuxiao).setOnClickListener(clickListener);

        // Set once here and again on every onResume, so a share URL that arrives later still makes
        // the row appear.
        showFenXiang();
        // With no saved "isGx" value the switch starts checked.
        switch_gx.setChecked(SpUtils.getInstance().getBoolean("isGx", true));
        switch_gx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle passes "1" or "0" to TTBannerAdUtil and saves the same choice under
                // "isGx", so the switch's next initial state matches what was last sent.
                if (isChecked) {
                    TTBannerAdUtil.updateData("1");
                    SpUtils.getInstance().putBoolean("isGx", true);
                } else {
                    TTBannerAdUtil.updateData("0");
                    SpUtils.getInstance().putBoolean("isGx", false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // setData also runs showLogin, so the login area and VIP area are both drawn here.
        setTitle("个人中心");
        setData();
        // Concatenating with "" turns the returned value into a String before it reaches setText.
        version.setText(DeviceUtils.getVersionName() + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws at once from cached state so returning from login or recharge screens shows the
        // new state without waiting for the network.
        showLogin();
        showFenXiang();
        // After the refresh succeeds setData redraws VIP and login state; the error callback does
        // nothing, so the cached display stays as drawn.
        HttpReg.updata(new HttpReg.HttpRegListner2() {
            @Override
            public void success(User user, List<Banner> banners, List<Goods> goodsList) {
                setData();
            }

            @Override
            public void error(String code, String msg) {

            }
        });
    }

    /**
     * 是否显示分享
     */
    public void showFenXiang() {

        // The row shows only when the S0050134 switch is on and the update data carries a
        // non-empty share URL; if either is missing it is hidden.
        if (isOpenSwtByCode("S0050134")) {

            if (DataSaveUtils.getInstance().getUpdate().getShare_url() != null
                    && !TextUtils.isEmpty(DataSaveUtils.getInstance().getUpdate().getShare_url())) {
                myFenXiang.setVisibility(View.VISIBLE);
            } else {
                myFenXiang.setVisibility(View.GONE);
            }
        } else {
            myFenXiang.setVisibility(View.GONE);
        }
    }

    /**
     * VIP status comes from UserHttpUtils.isVip; the expiry text is read from the cached update
     * data's vip time, e.g. a VIP user sees "到期时间为：" followed by that time, a non-VIP sees
     * "VIP未开通" and no word-count row.
     */
    public void setData() {
        showLogin();
        if (UserHttpUtils.isVip()) {
            wordCount.setVisibility(View.VISIBLE);
            viptime.setText("到期时间为：" + DataSaveUtils.getInstance().getUpdate().getVip().getTime());
        } else {
            wordCount.setVisibility(View.GONE);
            viptime.setText("VIP未开通");
        }
    }

    /**
     * Chooses among three displays. With no HttpReg.user it shows "未登录". Otherwise an 11-character
     * stored phone wins and is shown through DateUtils.phoneEncryption with the default avatar;
     * failing that a non-empty nickname is shown with its head image; failing both the
     * not-logged-in display is used.
     */
    public void showLogin() {
        if (HttpReg.user != null) {
            if (isLogin) {
                if (SPUtils.getPhone().length() == 11) {
                    denglu.setVisibility(View.GONE);
                    userName.setText(DateUtils.phoneEncryption(SPUtils.getPhone()));
                    loginOut.setVisibility(View.VISIBLE);
                    iv_my_userPhoto.setImageResource(R.mipmap.default_avatar);
                } else if (!TextUtils.isEmpty(SPUtils.getNick())) {
                    userName.setText(SPUtils.getNick());
                    loginOut.setVisibility(View.VISIBLE);
                    denglu.setVisibility(View.GONE);
                    // With an empty head-image URL the avatar is left as it was; Glide falls back
                    // to the default avatar only if loading a given URL fails.
                    if (!TextUtils.isEmpty(SPUtils.getHeadimg())) {
                        Glide.with(this).load(SPUtils.getHeadimg()).
                                apply(new RequestOptions().error(R.mipmap.default_avatar)).into(iv_my_userPhoto);
                    }
                } else {
                    denglu.setVisibility(View.VISIBLE);
                    iv_my_userPhoto.setImageResource(R.mipmap.default_avatar);
                    userName.setText("未登录");
                    loginOut.setVisibility(View.GONE);
                }
            } else {
                // Reached only when isLogin is false; shows the SDK's saved device id in place of
                // a user name.
                userName.setText(com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils.getSpDeviceId());
            }
        } else {
            userName.setText("未登录");
            loginOut.setVisibility(View.GONE);
            denglu.setVisibility(View.VISIBLE);
            iv_my_userPhoto.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Override
    protected void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_sheZhi:
                // The settings icon on this screen closes it, returning to whatever screen opened
                // it.
                finish();
                break;

            case R.id.ll_my_fenxiang:   //分享
                // Shares only a non-empty URL; the row is visible only after showFenXiang saw one,
                // so an empty string here makes the tap do nothing.
                if (!DataSaveUtils.getInstance().getUpdate().getShare_url().equalsIgnoreCase("")) {
                    GTShareUtils.shareText(this, "", DataSaveUtils.getInstance().getUpdate().getShare_url());
                }

                break;
            case R.id.ll_my_files:  //我的文件
                // Uses the application context, so the new activity is started from outside this
                // activity's own context.
                startActivity(new Intent(getApplicationContext(), MyFileActivity.class));
                break;
            case R.id.ll_help:  //使用教程
                Intent intent = new Intent(this, WebActivity.class);
                // The tutorial opens in WebActivity, which reads the "url" and "name" extras set
                // here.
                intent.putExtra("url", "http://help.example/h5/help/detail-5-255.html");
                intent.putExtra("name", "使用教程");
                startActivity(intent);
                break;
            case R.id.ll_my_vip:    //会员充值
                startActivity(new Intent(getApplicationContext(), RechargeActivity.class));
                break;
            case R.id.ll_my_wordCount:  //字数购买
                startActivity(new Intent(getApplicationContext(), BuyWordCountActivity.class));
                break;
            case R.id.ll_my_keFu://客服
                // Copies a fixed customer-service string to the clipboard, then confirms with a
                // toast.
                CommUtil.setPrimaryClip1(this, "123456789");
                ToastUtils.showShortToast("内容已复制到剪切板");
                break;
            case R.id.ll_my_aboutUs://检查更新
                // The about-us row triggers an update check rather than opening a page.
                checkNews();
                break;
            case R.id.ll_my_feedback://意见反馈
                startActivity(new Intent(MyActivity.this, FeedBackListActivity.class));
                break;
            case R.id.ll_my_out://退出登录
                // The logout confirmation and its handling live in OutLogionDialog.
                OutLogionDialog outLogionDialog = new OutLogionDialog(MyActivity.this);
                outLogionDialog.myShow();
                break;
            // Both login rows open LoginActivity only when there is neither an 11-character phone
            // nor a nickname stored, so tapping while logged in does nothing.
            case R.id.ll_login:  //登录
            case R.id.ll_login_denglu:  //登录
                if (SPUtils.getPhone().length() != 11) {//未登录，去登录页面
                    if (TextUtils.isEmpty(SPUtils.getNick())) {
                        startActivity(new Intent(MyActivity.this, LoginActivity.class));
                    }
                }
                break;
            case R.id.ll_my_privacy:
                //隐私政策
                Intent intentYs = new Intent(MyActivity.this, WebActivity.class);
                // Privacy policy and user agreement both reuse WebActivity, differing only in the
                // URL taken from Url and the title.
                intentYs.putExtra("url", Url.getConceal());
                intentYs.putExtra("name", "隐私政策");
                startActivity(intentYs);
                break;
            case R.id.ll_my_useryonghu:
                //用户协议
                Intent intentYh = new Intent(MyActivity.this, WebActivity.class);
                intentYh.putExtra("url", Url.getUseragreement());
                intentYh.putExtra("name", "用户协议");
                startActivity(intentYh);
                break;
            case R.id.ll_my_zhuxiao:
                // A nickname login goes straight to CancellationActivity; a phone login runs the
                // three-dialog flow; with neither, the user is told to log in and sent to
                // LoginActivity.
                if (!TextUtils.isEmpty(SPUtils.getNick())) {
                    //昵称登录，跳注销
                    startActivity(new Intent(getApplicationContext(), CancellationActivity.class));
                } else {
                    if (SPUtils.getPhone().length() != 11) {//未登录，去登录页面
                        ToastUtils.showShortToast("请先登录账号");
                        startActivity(new Intent(MyActivity.this, LoginActivity.class));
                    } else {
                        //账号登录，弹窗
                        cancellation_User_Dialog(this, ApplicationEntrance.getInstance());
                    }
                }
                break;

        }
    }

    /**
     * Asks the server for a newer version; when one exists an UpdateDialog gets its download URL,
     * change log and version name, otherwise the user is told the app is current. A response that
     * is not successful at the HTTP level shows nothing, while transport failure and error
     * callbacks both toast "检查更新失败".
     */
    public void checkNews() {
        HttpUtils.getInstance().postNews(new BaseCallback<GetNewBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("检查更新失败");
            }

            @Override
            public void onSuccess(Response response, GetNewBean resultBean) {
                if (response.isSuccessful()) {
                    if (resultBean != null && resultBean.isHasnew()) {
                        new UpdateDialog(MyActivity.this).setUrl(resultBean.getDownurl(), resultBean.getLog()).setTitle(resultBean.getVername()).myShow();
                    } else {
                        ToastUtils.showShortToast("已经是最新版本");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtils.showShortToast("检查更新失败");
            }
        });
    }

    /**
     * 注销账号-弹框1
     */
    public void cancellation_User_Dialog(final Activity activity, Context mContext) {
        // Step one of cancellation. show() comes before the window is configured because
        // AlertDialog installs its own content when first shown, which would replace a layout set
        // earlier.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity).create();
        alertDialog.show();
        // Back key and outside taps cannot close it; only the two buttons can.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            //一定要设置Background，如果不设置，window属性设置无效
            window.setGravity(Gravity.CENTER);
            // Transparent background lets the layout's own shape show and lets the width and dim
            // settings below take effect.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            //--FLAG_DIM_BEHIND设置dimAmount属性才有效
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // 取消
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            // 注销
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing this dialog before opening step two means only one cancellation
                    // dialog is on screen at a time.
                    alertDialog.cancel();
                    confirm_User_Dialog(activity, mContext);
                }
            });
        }
    }


    /**
     * 注销账号-弹框2
     */
    public void confirm_User_Dialog(Activity activity, Context mContext) {
        // Step two: the user enters the phone number and the code sent by tv_send, with the same
        // show-then-configure order and window settings as step one.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_confirm_user);
            //一定要设置Background，如果不设置，window属性设置无效
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            //--FLAG_DIM_BEHIND设置dimAmount属性才有效
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // 取消
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            // 注销
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            //发送验证码
            TextView tv_send = window.findViewById(R.id.tv_login_send);

            //手机号
            EditText et_login_phone = window.findViewById(R.id.et_login_phone);
            //验证码
            EditText et_login_yzm = window.findViewById(R.id.et_login_yzm);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
            // Checks run in order: empty phone, empty typed code, then no code ever stored under
            // "mCode_logout"; the first failure toasts and keeps the dialog open.
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = et_login_phone.getText().toString();
                    String yzm = et_login_yzm.getText().toString();
                    // 获取之前的验证码
                    String oldYzm = SpUtils.getInstance().getString("mCode_logout");
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShortToast("请输入手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(yzm)) {
                        ToastUtils.showShortToast("请输入验证码");
                        return;
                    }
                    // The stored code exists only after getCode succeeded; here only its presence
                    // is checked, and step three sends it along with the typed code.
                    if (TextUtils.isEmpty(oldYzm)) {
                        ToastUtils.showShortToast("验证码无效");
                        return;
                    }
                    // Passes the typed code, not the stored one, into step three.
                    alertDialog.cancel();
                    //弹出最后一个框
                    user_Logout_Dialog(activity, et_login_yzm.getText().toString());
                }
            });

            //发送验证码
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 相同才能发送验证码
                    String sPhone = SPUtils.getPhone();
                    String editPhone = et_login_phone.getText().toString();
                    // The code is requested only when the typed number equals the stored login
                    // phone, e.g. typing a different number just toasts; the request itself uses
                    // the stored phone.
                    if (sPhone.equals(editPhone)) {
                        getCode(SPUtils.getPhone(), tv_send);
                    } else {
                        ToastUtils.showShortToast("与当前登录手机号码不一致");
                    }
                }
            });

        }
    }

    /**
     * 注销账号-弹框3
     */
    public void user_Logout_Dialog(final Activity activity, String code) {
        // Step three: last confirmation before the cancellation request, holding the typed code in
        // the final code parameter for the click handler.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_user_logout);
            //一定要设置Background，如果不设置，window属性设置无效
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            //--FLAG_DIM_BEHIND设置dimAmount属性才有效
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // 取消
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            // 注销
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same dialog object is handed to publicUserLogout so every outcome of the
                    // request chain can dismiss it; it is made cancelable and shown after the
                    // confirmation closes.
                    ProgressBarDialog loadingDialog = new ProgressBarDialog(activity);
                    //请求接口
                    publicUserLogout(SPUtils.getPhone(), code, SpUtils.getInstance().getString("mCode_logout"), loadingDialog, activity);
                    alertDialog.cancel();
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            });

        }
    }


    /**
     * 发送验证码
     *
     * @param mobileNumber 手机号
     */
    public void getCode(String mobileNumber, TextView tv_users_sendCode) {
        // An empty number stops here with a toast, before any request is made.
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        }
        // The "STP_143624" argument and the empty string are passed to the SDK as they stand.
        HttpUtils.getInstance().getVarCode(mobileNumber,
                "STP_143624", "", new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShortToast("发送验证码失败");
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // resultBean.isIssucc decides between starting the countdown and showing
                        // the server's message; only success stores a code.
                        if (resultBean.isIssucc()) {
                            // 倒计时结束前不能再次发送
                            tv_users_sendCode.setEnabled(false);
                            // Sixty seconds ticking each second; integer division shows whole
                            // seconds, e.g. 59500 ms left displays "59秒". onFinish restores the
                            // label and re-enables the button.
                            new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tv_users_sendCode.setText((millisUntilFinished / 1000) + "秒");
                                }

                                @Override
                                public void onFinish() {
                                    tv_users_sendCode.setText("获取验证码");
                                    tv_users_sendCode.setEnabled(true);
                                }
                            }.start();
                            // Overwrites any earlier code, so step two's presence check and step
                            // three's smskey always use the latest successful send.
                            SpUtils.getInstance().putString("mCode_logout", resultBean.getCode());
                            ToastUtils.showShortToast("验证码发送成功");
                        } else {
                            ToastUtils.showShortToast(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        ToastUtils.showShortToast("发送验证码失败");
                    }
                });

    }


    /**
     * 用户注销
     *
     * @param tel    手机号
     * @param code   验证码
     * @param smskey sp保存验证码key
     */
    public void publicUserLogout(String tel, String code, String smskey, ProgressBarDialog loadingDialog, Activity activity) {
        // TreeMap keeps keys sorted; the common parameters go in first, so tel, smscode and smskey
        // added afterwards replace any same-named common entries.
        TreeMap<String, String> map = new TreeMap<>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("tel", tel);
        map.put("smscode", code);
        map.put("smskey", smskey);
        HttpUtils.getInstance().post("https://api.logout.example/app/sms.userlogout", map, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast("注销失败");
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only a server-side success clears local login state; every failure path
                // dismisses the loading dialog and toasts instead.
                if (resultBean.isIssucc()) {
                    //注销成功
                    SPUtils.setPhone("");
                    //退出账号
                    Utils.setLoginInfo(null, null, null);
                    //清除用户信息
                    SpUtils.getInstance().remove("water_user_info");
                    HttpReg.user = null;
                    // The loading dialog stays up through registerId and getUpdateInfo and is
                    // dismissed at whichever step ends the chain.
                    registerId(loadingDialog, activity);
                } else {
                    //失败
                    loadingDialog.dismiss();
                    ToastUtils.showLongToast(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast("注销失败");
            }
        });
    }


    /**
     * Re-registers the device after cancellation, but only when the network is available;
     * otherwise it ends the chain with a toast.
     */
    private void registerId(ProgressBarDialog loadingDialog, Activity activity) {
        if (Utils.isNetworkAvailable(ApplicationEntrance.getInstance())) {
            HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    loadingDialog.dismiss();
                    ToastUtils.showShortToast("网络异常！请开启网络后重新打开APP");
                    // Failure and error both record "geetol_first_register" as true, while a
                    // successful registration records false.
                    SpUtils.getInstance().putBoolean("geetol_first_register", true);
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    if (resultBean != null) {
                        // Success continues to getUpdateInfo, which handles dismissing the dialog;
                        // a rejected registration dismisses it here and shows the server's message
                        // if it has one.
                        if (resultBean.isIssucc()) {
                            getUpdateInfo(loadingDialog);
                            SpUtils.getInstance().putBoolean("geetol_first_register", false);
                        } else {
                            loadingDialog.dismiss();
                            if (!TextUtils.isEmpty(resultBean.getMsg())) {

                                ToastUtils.showShortToast(resultBean.getMsg());
                            }
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    loadingDialog.dismiss();
                    SpUtils.getInstance().putBoolean("geetol_first_register", true);
                    ToastUtils.showShortToast("网络异常！请开启网络后重新打开APP");
                }
            });
        } else {
            loadingDialog.dismiss();
            ToastUtils.showShortToast("网络异常！请开启网络后重新打开APP");
        }
    }


    /**
     * 获取升级信息
     */
    public void getUpdateInfo(ProgressBarDialog loadingDialog) {
        // Last step of the chain: fetches update data, then reports cancellation success and
        // redraws.
        if (Utils.isNetworkAvailable(ApplicationEntrance.getInstance())) {
            HttpUtils.getInstance().postUpdate(new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    // Dismissed first so every callback outcome ends with the dialog gone; the
                    // show-then-dismiss below still leaves it dismissed.
                    loadingDialog.dismiss();
                    if (resultBean != null) {
                        if (resultBean.isIssucc()) {
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.show();
                            loadingDialog.dismiss();
                            // setData redraws with the cleared login state, so the screen shows
                            // "未登录" and the non-VIP display.
                            ToastUtils.showShortToast("注销成功");
                            //刷新界面
                            setData();
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    loadingDialog.dismiss();
                }
            });
        } else {
            loadingDialog.dismiss();
            ToastUtils.showShortToast("网络异常！请检查网络是否开启");
        }
    }


    /**
     * Delivered on the main thread, so the onResume call below can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartMain(String messageEvent) {
        // Only the exact string "登录成功" triggers a redraw and data refresh; any other string event
        // is ignored.
        if (messageEvent.equals("登录成功")) {
            onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
