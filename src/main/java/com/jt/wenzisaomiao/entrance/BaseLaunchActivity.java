/*
 * Launch screen base: it sets the subclass's layout, and when the subclass calls initData the
 * chain runs register, then fetch update info, then jumpToNext on the main thread. Any failure
 * along the chain only shows the returned message and stops there. Subclasses also get the
 * permission lists to request.
 */
package com.jt.wenzisaomiao.entrance;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.jt.wenzisaomiao.entity.Banner;
import com.jt.wenzisaomiao.entity.Goods;
import com.jt.wenzisaomiao.entity.User;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.utils.Toaster;

import java.util.List;

/**
 * 启动页基类：注册设备，获取更新信息，然后 jumpToNext
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
    }

    protected abstract int getLayoutID();

    //初始化完成后跳转
    protected abstract void jumpToNext();

    /**
     * 未注册时先注册设备，再获取更新信息
     */
    protected void initData() {
        // The update request is sent only from the register success callback, so it always follows
        // a completed registration.
        HttpReg.Register(new HttpReg.HttpRegListner() {
            @Override
            public void success(String data) {
                getUpdateInfo();
            }

            @Override
            public void error(String code, String msg) {
                showError(msg);
            }
        });
    }

    /**
     * 获取更新信息（会员、商品、开关等），成功后跳转
     */
    protected void getUpdateInfo() {
        HttpReg.updata(new HttpReg.HttpRegListner2() {
            @Override
            public void success(User user, List<Banner> banner, List<Goods> goodss) {
                // runOnUiThread puts the jump on the main thread whatever thread the callback
                // arrives on; the returned user, banners and goods are not used here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the jump if the activity is already closing, so a late response
                        // does not start the next screen.
                        if (!isFinishing()) {
                            jumpToNext();
                        }
                    }
                });
            }

            @Override
            public void error(String code, String msg) {
                showError(msg);
            }
        });
    }

    private void showError(String msg) {
        // 网络失败时 HttpReg 已提示过，这里只提示带回的消息
        if (!TextUtils.isEmpty(msg)) {
            Toaster.toast(msg);
        }
    }

    //所需权限
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    //Android 9 及以下所需权限
    protected String[] getPermissions28() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
