/*
 * Confirmation dialog for signing out. Its OK button wipes the stored login state, tells listeners
 * through EventBus, shows a toast and closes itself.
 */
package com.jt.wenzisaomiao.utils.dialog;

import android.content.Context;
import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class OutLogionDialog extends BaseDialog {

    public static final String OPENID = "open_id";
    private static final String WATER_USER_INFO = "water_user_info";  //保存用户信息
    public static final String LOGIN = "login";

    public OutLogionDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_out_login);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the SDK login record first, then the saved user info, phone and nickname,
                // so all of these are emptied before the event below is posted.
                Utils.setLoginInfo(null,null,null);
                clearUserInfo();
                SPUtils.setPhone("");
                SPUtils.setNick("");
                // Posts a plain String on the default bus, so subscribers registered for String
                // events receive this fixed text.
                EventBus.getDefault().post("登录成功");
                ToastUtils.showLongToast("退出登录");
                myDismiss();
            }
        });
    }

    /**
     * 清除登录信息
     */
    public static void clearUserInfo() {
        // Static so other screens can drop the saved user info without showing this dialog; it
        // removes only the key held in WATER_USER_INFO.
        SpUtils.getInstance().remove(WATER_USER_INFO);
    }
}
