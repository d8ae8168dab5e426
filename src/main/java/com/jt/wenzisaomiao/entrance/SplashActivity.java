/*
 * Startup screen that gates the app behind a privacy-consent flow and then hands off to
 * MainActivity. onCreate reads the stored consent flag: without it the agreement dialog is shown,
 * and declining leads to a second dialog that either returns to the agreement or ends the process.
 * When consent was already given, the saved update data decides between the inherited initData and
 * getUpdateInfo. jumpToNext records registration, starts Baidu OCR token setup in the background,
 * and then either lets a splash ad decide when to leave or leaves after a 300 ms delay.
 */
package com.jt.wenzisaomiao.entrance;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.githang.statusbar.StatusBarCompat;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.adset.ExecuteTaskManager;
import com.jt.wenzisaomiao.adset.TTAdManagerHolder;
import com.jt.wenzisaomiao.adset.TTBannerAdUtil;
import com.jt.wenzisaomiao.utils.AgreementDialog;
import com.jt.wenzisaomiao.utils.SPUtils;

public class SplashActivity extends BaseLaunchActivity {

    private TextView code;
    private AgreementDialog mAgreementDialog;
    private AgreementDialog mDisagreeDialog;
    private TTBannerAdUtil mAdUtils;
    private FrameLayout splash_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splash_container = findViewById(R.id.splash_container);
        //判断隐私协议
        if (!SPUtils.getPrivacy().equals("true")){
            // Any stored value other than exactly "true" counts as not consented, so startup
            // pauses here until the user accepts.
            showAgreementDialog();
        }else{
            UpdateBean update = DataSaveUtils.getInstance().getUpdate();
            // A saved update bean that carries vip data takes the getUpdateInfo path; a missing
            // bean or missing vip data falls back to initData.
            if (update==null || update.getVip()==null){
                initData();
            }else {
                getUpdateInfo();
            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarCompat.setTranslucent(getWindow(), true);
        }
    }

    private void showAgreementDialog(){
        // Created once and reused, so repeated decline and return cycles show the same dialog
        // instead of stacking new ones.
        if (mAgreementDialog==null){
            mAgreementDialog = new AgreementDialog(this, new AgreementDialog.onDialogClickListener() {
                @Override
                public void onConfirm() {
                    initData();
                }

                @Override
                public void onCancel() {
                    showDisagreeDialog();
                }
            });
        }
        // Skips showing when the dialog is already visible or the activity is finishing, which
        // avoids a duplicate dialog or one on a window that is going away.
        if (!mAgreementDialog.isShowing() && !isFinishing()){
            mAgreementDialog.show();
        }
    }

    private void showDisagreeDialog(){
        if (mDisagreeDialog==null){
            mDisagreeDialog = new AgreementDialog(this, new AgreementDialog.onDialogClickListener() {
                @Override
                public void onConfirm() {
                    showAgreementDialog();
                }

                @Override
                public void onCancel() {
                    // Declining the second dialog ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
        }
        if (!mDisagreeDialog.isShowing() && !isFinishing()){
            mDisagreeDialog.show();
            // Relabels the shared dialog layout as a close-app or view-agreement choice, with a
            // message that the service can't be offered without agreement.
            mDisagreeDialog.setButtonText("关闭软件", "查看协议", false, "尊敬的用户，若您不同意本应用的《隐私政策》和《用户协议》,我们将无法为您提供服务。");
        }
    }

    @Override
    protected void jumpToNext() {
        code = findViewById(R.id.VersionCode);
        code.setText(Utils.getVersion(this));
        //表示已经注册过
        SPUtils.saveRegYes();
        // 图像识别、API、 OCR、证件识别模块
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            // Both callbacks only post empty tasks to the UI thread, so the navigation below
            // neither waits on nor depends on the token request.
            @Override
            public void onResult(AccessToken result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            @Override
            public void onError(OCRError error) {
                //异常处理
                error.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, getApplicationContext(),  getString(R.string.baiDuAi_apiKey),  getString(R.string.baiDuAi_secretKey));
        /**
         *  此处为启动时，开屏广告
         */
        try{
            // The splash ad is loaded only when the ad switch is on and the manifest channel is
            // not Huawei; otherwise MainActivity opens after 300 ms.
            if (TTBannerAdUtil.isAdSwtOpen() && !VIVOUtils.isHUAWEIChannel(getApplication())){
                mAdUtils = new TTBannerAdUtil(SplashActivity.this);
                // The ad utility calls this when the splash should end; after a further 300 ms
                // MainActivity starts, and finish drops the splash from the back stack.
                mAdUtils.setOnJumpToNext(() -> new Handler().postDelayed(() -> {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                }, 300));
                mAdUtils.loadSplashAd(splash_container);
            }else {
                new Handler().postDelayed(() -> {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                }, 300);
            }
        }catch (Exception e){
            // If ad setup throws, the ad task manager and TTAdManagerHolder are initialised here
            // and the same decision is retried, this time checking only the ad switch.
            e.printStackTrace();
            ExecuteTaskManager.getInstance().init();
            TTAdManagerHolder.init(SplashActivity.this);
            mAdUtils = new TTBannerAdUtil(SplashActivity.this);
            if (TTBannerAdUtil.isAdSwtOpen()){
                mAdUtils.setOnJumpToNext(() -> new Handler().postDelayed(() -> {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }, 300));
                mAdUtils.loadSplashAd(splash_container);
            }else {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }, 300);
            }
        }
    }

    //判断是否得到所有权限
    private boolean isGetPermissions() {
        // Android 9 (API 28) and below use getPermissions28, newer versions getPermissions; the
        // loop returns false at the first permission not granted and true when all are granted or
        // the list is empty.
        String[] permissions = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions=getPermissions28();
        } else {
            permissions=getPermissions();
        }
        for (String s : permissions) {
            if (!PermissionUtils.checkPermission(this, s)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdUtils stays null on the path without an ad, so release happens only when an ad
        // utility was created.
        if (mAdUtils!=null){
            mAdUtils.destroy();
        }
    }
}
