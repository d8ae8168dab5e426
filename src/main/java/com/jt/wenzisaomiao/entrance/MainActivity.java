/*
 * Main menu screen of the app. On setup it shows the privacy dialog until it has been accepted and
 * starts several background lookups. It then routes taps on the feature tiles to scanning,
 * translation, card, history and recharge screens, after a storage-permission check and a free-use
 * quota check. Results from the image pickers come back through onActivityResult and are forwarded
 * to later screens. An update check can show an UpdateDialog, and the back key exits only on a
 * second press within two seconds.
 */
package com.jt.wenzisaomiao.entrance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.http.OkhttpManager2;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.http.httputils.baidu.BaiDuUtils;
import com.jt.wenzisaomiao.other.PhotosActivity;
import com.jt.wenzisaomiao.ui.CardActivity;
import com.jt.wenzisaomiao.ui.FanYiActivity;
import com.jt.wenzisaomiao.ui.MyActivity;
import com.jt.wenzisaomiao.ui.MyFileActivity;
import com.jt.wenzisaomiao.ui.RechargeActivity;
import com.jt.wenzisaomiao.ui.ScanningActivity;
import com.jt.wenzisaomiao.ui.utils.StartActivityUtils;
import com.jt.wenzisaomiao.utils.MatisseUtil;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.PermissionUtils;
import com.jt.wenzisaomiao.utils.SPUtils;
import com.jt.wenzisaomiao.utils.Toaster;
import com.jt.wenzisaomiao.widget.PrivacyDialog;
import com.jt.wenzisaomiao.widget.UpdateDialog;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared Intent field that most click handlers overwrite before starting a screen, so it holds
 * only the most recently built intent.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    Intent intent;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the exit hint.
     */
    private long mExitTime;

    public void goVip(Intent intent) {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main2);
        // The privacy dialog appears on each launch until the stored privacy value is the string
        // "true".
        if (!SPUtils.getPrivacy().equals("true")) {
            new PrivacyDialog(this).myShow();
        }
        // These calls pass null callbacks, so this screen does nothing with their results.
        BaiDuUtils.getToken(null);
        MyFileUtils.deleteApk();
        width = getResources().getDisplayMetrics().widthPixels;
        HttpReg.getUserInfo(null);
        OkhttpManager2.getInstance();
        rlpriivateshow = findViewById(R.id.rl_priivate_show);
        findViewById(R.id.rl_priivate_show).setOnClickListener(this);
        // The VIP banner has its own listener, so it opens the recharge screen without the
        // permission and quota checks in onClick.
        findViewById(R.id.iv_banner_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_main_tupian_shizi).setOnClickListener(this);
        findViewById(R.id.iv_main_paizhao_shizhi).setOnClickListener(this);
        findViewById(R.id.iv_main_paizhao_fanyi).setOnClickListener(this);
        findViewById(R.id.iv_main_tupian_fanyi).setOnClickListener(this);
        findViewById(R.id.iv_main_wenzi_fanyi).setOnClickListener(this);
        findViewById(R.id.iv_main_piaoju_saomiao).setOnClickListener(this);
        findViewById(R.id.iv_main_saomiao_shenfenzheng).setOnClickListener(this);
        findViewById(R.id.iv_main_lishi_jilv).setOnClickListener(this);
        // Settings also has its own listener and skips the checks in onClick.
        findViewById(R.id.iv_main_sheZhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), MyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Runs the update check; any dialog appears only after the network reply.
        checkNews();
        setTextBlack(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks images for photo translation: VIP users may select up to 10 and others up to 3, and
     * the selection returns to onActivityResult under request code 114. Without read permission it
     * only requests it with code 801, so the user must tap again after granting.
     */
    private void doPhonePic() {
        // 检查READ_EXTERNAL_STORAGE权限
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 801);
        } else {
            if (UserHttpUtils.isVip()) {
                MatisseUtil.GetPhoto(this, 10, 1113, 114);
            } else {
                MatisseUtil.GetPhoto(this, 3, 1113, 114);
            }

        }
    }

    /**
     * Request code shared by the storage check in onClick and the handler in
     * onRequestPermissionsResult.
     */
    final static int storagePermissionCode = 1101;
    private RelativeLayout rlpriivateshow;

    private int width;

    @Override
    public void onClick(View v) {
        // When write permission is missing, the tap is dropped and nothing else runs; the user has
        // to tap again once permission is granted.
        if (!PermissionUtils.isPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode)) {
            return;
        }
        // Non-VIP users with no free uses left may only open history, text translation and
        // settings; for example, with a count of 0 a tap on receipt scanning shows the toast and
        // opens the recharge screen instead.
        if (!UserHttpUtils.isVip() && SPUtils.getCount() <= 0) {//免费使用
            if (v.getId() != R.id.iv_main_sheZhi && v.getId() != R.id.iv_main_lishi_jilv && v.getId() != R.id.iv_main_wenzi_fanyi) {
                Toaster.toast("免费次数已用完，购买VIP才能正常使用此功能");
                startActivity(intent = new Intent(getApplicationContext(), RechargeActivity.class));
                return;
            }
        }


        switch (v.getId()) {
            case R.id.iv_main_tupian_shizi:
                // Opens the system image picker; the chosen image returns with request code 6 for
                // text recognition.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 6);
                break;
            case R.id.iv_main_paizhao_shizhi:
                intent = new Intent(getApplicationContext(), ScanningActivity.class);
                intent.putExtra("type", TYPE_PHOTO_TEXT);
                startActivity(intent);
                break;

            case R.id.iv_main_lishi_jilv:
                startActivity(intent = new Intent(getApplicationContext(), MyFileActivity.class));
                break;

            case R.id.iv_main_piaoju_saomiao:
                intent = new Intent(getApplicationContext(), ScanningActivity.class);
                intent.putExtra("type", TYPE_RECEIPT);
                startActivity(intent);
                break;
            case R.id.iv_main_saomiao_shenfenzheng:
                startActivity(intent = new Intent(getApplicationContext(), CardActivity.class));
                break;
            case R.id.iv_main_paizhao_fanyi:
                intent = new Intent(getApplicationContext(), ScanningActivity.class);
                intent.putExtra("type", TYPE_PHOTO_TRANSLATE);
                startActivity(intent);
                break;
            case R.id.iv_main_tupian_fanyi:
                doPhonePic();
                break;
            case R.id.iv_main_wenzi_fanyi:
                // Text translation starts with an empty path and value, so the user enters the
                // text there.
                intent = new Intent(ApplicationEntrance.getInstance(), FanYiActivity.class);
                intent.putExtra("type", TYPE_TEXT_TRANSLATE);
                intent.putExtra("path", "");
                intent.putExtra("value", "");
                startActivity(intent);
                break;
            // Lets the user reopen the privacy dialog from the main screen.
            case R.id.rl_priivate_show:
                new PrivacyDialog(this).myShow();
                break;
          default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 6 and 11 differ only in the type passed on; both turn the returned content URI
        // into a file path first.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                StartActivityUtils.startTranslationActivityOrFanYiActivity(MainActivity.this, TYPE_PICTURE_TEXT, MyFileUtils.uri2Path(data.getData()));
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                StartActivityUtils.startTranslationActivityOrFanYiActivity(MainActivity.this, TYPE_PICTURE_TRANSLATE, MyFileUtils.uri2Path(data.getData()));
            }
        } else if (requestCode == 202 && resultCode == RESULT_OK) {
            // Reopens the update dialog with the URL and log saved by checkNews, so it depends on
            // checkNews having found an update earlier.
            updateDialog.setUrl(apkPath, apfDesc).myShow();
        } else if (requestCode == 114 && data != null) {
            // Selected URIs are passed as strings, kept in photoPaths and also sent to
            // PhotosActivity under the "paths" extra.
            List<Uri> mSelected = Matisse.obtainResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                List<String> paths = new ArrayList<>();
                for (Uri uri : mSelected) {
                    paths.add(uri.toString());
                }

                photoPaths = paths;
                Intent intent = new Intent(this, PhotosActivity.class);
                // The cast holds because paths was created as an ArrayList.
                intent.putStringArrayListExtra("paths", (ArrayList<String>) paths);
                startActivity(intent);
            }
        }
    }

    /**
     * Requests update information; only a successful reply acts, and failures and errors are
     * ignored without any message.
     */
    public void checkNews() {
        HttpUtils.getInstance().postNews(new BaseCallback<GetNewBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, GetNewBean o) {
                // An update is offered only when the HTTP response succeeded, the bean is present
                // and it reports a new version; the URL and log are saved for reuse with request
                // code 202.
                if (response.isSuccessful() && o != null) {
                    if (o.isHasnew()) {
                        apkPath = o.getDownurl();
                        apfDesc = o.getLog();
                        updateDialog = new UpdateDialog(MainActivity.this).setUrl(apkPath, apfDesc).setTitle(o.getVername());
                        updateDialog.myShow();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    UpdateDialog updateDialog;

    private String apkPath;
    private String apfDesc;

    private List<String> photoPaths;
    private List<String> ScanStr = new ArrayList<>();
    private String savePath;

    @Override
    public void onBackPressed() {
        exit();//调用双击退出函数
    }

    /**
     * 双击退出函数
     */
    public void exit() {
        // For example, with mExitTime 0 a press at 10000 ms shows the hint and stores 10000; a
        // press at 11500 ms is 1500 ms later and ends the process; a press at 12500 ms would
        // instead show the hint again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toaster.toast("再按一次退出" + getString(R.string.app_name));
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限请求回调
        if (requestCode == storagePermissionCode) {
            com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils.onRequestMorePermissionsResult(this, permissions, new com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils.PermissionCheckCallBack() {

                @Override
                public void onHasPermission() {

                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {

                }

                // Only a permanent denial gets a message, telling the user to enable storage
                // permission by hand; granting or a plain refusal does nothing.
                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    ToastUtils.showLongToast("功能需要的存储权限已被禁止，请手动开启权限");
                }
            });
        }
    }
}
