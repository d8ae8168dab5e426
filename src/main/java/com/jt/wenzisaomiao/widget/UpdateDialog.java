/*
 * Offers an app update. setUrl and setTitle store the download URL, description and version text,
 * which onCreate copies into the views, so they must be set before the first show. The button
 * downloads the file with OkhttpManager into MyFileUtils.path, showing progress on the button and
 * the bar, and hands the finished file to the system package installer. A later tap reuses the
 * stored path instead of downloading again. A failed download toasts and ends the process, and
 * neither the back key nor outside touches close the dialog.
 */
package com.jt.wenzisaomiao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.http.OkhttpManager;
import com.jt.wenzisaomiao.share.qq_utils.QQShareUtils;
import com.jt.wenzisaomiao.utils.ApkUtils;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.Toaster;

import java.io.File;

public class UpdateDialog extends BaseDialog {

    String url;
    String title;
    TextView tvVersion;
    TextView tvDesc;
    String desc;
    TextView ok;
    ProgressBar pb;
    public UpdateDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the setters can be chained before myShow.
     */
    public UpdateDialog setUrl(String url,String desc) {
        this.url = url;
        this.desc = desc;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_updata);
        tvDesc = findViewById(R.id.tv_update_desc);
        tvDesc.setText(desc);
        ok = findViewById(R.id.tv_update_ok);
        pb = findViewById(R.id.pb_update);
        tvVersion = findViewById(R.id.tv_update_version);
        // An empty or null title leaves the version view with its layout text; otherwise a title
        // of "2.1" becomes "新版本 v2.1".
        if (!TextUtils.isEmpty(title)) {
            tvVersion.setText("新版本 v"+title);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ApkUtils.isApk reports false, the tap goes to ApkUtils.installBefore and
                // nothing is downloaded.
                if (!ApkUtils.isApk((Activity) context)) {
                    ApkUtils.installBefore((Activity) context);
                    return;
                }
                // apkPath is set only after a successful download, so a repeat tap installs the
                // saved file directly.
                if(!TextUtils.isEmpty(apkPath))
                {
                    installAPK(apkPath);
                    return;
                }
                // 下载中不能再点
                ok.setEnabled(false);
                OkhttpManager.getInstance().download(url, MyFileUtils.path, new OkhttpManager.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final String path) {
                        ok.setEnabled(true);
                        ok.setText("安装应用");
                        apkPath = path;
                        installAPK(path);
                    }
                    @Override
                    public void onDownloading(final int progress) {
                        // Progress updates are posted to pb so the views change on its UI thread;
                        // a value of 42 shows "正在更新42%" and moves the bar to 42.
                        pb.post(new Runnable() {
                            @Override
                            public void run() {
                                ok.setText("正在更新" + progress + "%");
                                pb.setProgress(progress);
                            }
                        });
                    }
                    @Override
                    public void onDownloadFailed() {
                        Toaster.toast("更新失败");
                        // A failed download closes the app through System.exit(0) instead of
                        // letting the user retry.
                        System.exit(0);
                    }
                });
            }
        });
    }
    private String apkPath;

    protected void installAPK(String path) {
        File apkFile = new File(path);
        // A missing file returns without starting anything.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = QQShareUtils.getUriForFile(apkFile);
        // From API 24 the intent carries a read-URI grant so the installer can open the URI
        // returned by QQShareUtils.getUriForFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void myShow() {
        // Skips show() when the dialog is already visible, so repeated calls do not show it twice.
        if (isShowing()) return;
        show();
    }
}
