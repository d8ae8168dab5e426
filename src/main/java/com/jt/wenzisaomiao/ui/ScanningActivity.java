/*
 * Camera screen that captures a photo, saves it and hands the saved file to the next screen chosen
 * by type. Camera and storage permissions are checked at start and on each tap, and the camera
 * starts once they are held, either at once or from onRequestPermissionsResult. A tap checks the
 * user through UserHttpUtils.isUserIdentification and then takes a picture; mCallback saves the
 * bytes through StartActivityUtils.saveDefault and opens the next activity with the saved path
 * before finishing. onPause and onResume stop and restart the camera, using cameraPaused to
 * restart only one that was open.
 */
package com.jt.wenzisaomiao.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.android.cameraview.CameraView;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.ui.utils.StartActivityUtils;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.PermissionUtils;
import com.jt.wenzisaomiao.utils.Toaster;

public class ScanningActivity extends BaseActivity {

    CameraView mCameraView;
    /**
     * Read from the "type" extra, default 0; it sets the title and picks the activity opened after
     * capture.
     */
    int type;
    static final int cameraPermissionCode = 1101;
    /**
     * Whether onPause closed an open camera, so onResume opens it again.
     */
    private boolean cameraPaused;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scanning);
        mCameraView = findViewById(R.id.camera);
        if (mCameraView != null) mCameraView.addCallback(mCallback);
        findViewById(R.id.fl_scanning_photo).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        setTitleLayoutBackground(R.color.color_transparent);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        StartActivityUtils.setTitle(title, type);

        initPermission();
    }

    /**
     * 初始化相机权限
     */
    public void initPermission() {
        // When the check fails the camera stays stopped here; onRequestPermissionsResult handles
        // the cameraPermissionCode reply and starts it if granted.
        if (PermissionUtils.isPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraPermissionCode)) {
            mCameraView.start();
        }
    }


    @Override
    protected void baseClick(View view) {
        // Every tap re-checks permissions, so no picture is taken until both are held.
        if (!PermissionUtils.isPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraPermissionCode))
            return;
        stratCamera();
    }

    public void stratCamera() {
        UserHttpUtils.isUserIdentification(this, new UserHttpUtils.UserHttpUtilsListner() {
            @Override
            public void ok() {
                if (mCameraView != null) {
                    // This dialog is closed in the save callback of onPictureTaken, on success or
                    // failure.
                    showDialog();
                    mCameraView.takePicture();
                }
            }

            @Override
            public void error() {
                // Failing the identification check skips capture and opens the recharge screen.
                UserHttpUtils.startRecharge(ScanningActivity.this);
            }
        });
    }

    private CameraView.Callback mCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {

            // The saved file's path arrives in yes as obj and is passed to the next activity;
            // finish then removes the camera screen.
            StartActivityUtils.saveDefault(data, new MyFileUtils.MyFileUtilsListner() {
                @Override
                public void yes(Object obj) {
                    StartActivityUtils.startTranslationActivityOrFanYiActivity(ScanningActivity.this, type, (String) obj);
                    closeDialog();
                    finish();
                }

                @Override
                public void no() {
                    closeDialog();
                    Toaster.toast("保存图片失败");
                }
            });


        }

    };


    @Override
    protected void onResume() {
        super.onResume();
        // Only a camera that onPause found open is restarted, so one never started for lack of
        // permission stays off; clearing the flag means each pause causes at most one restart.
        if (cameraPaused) {
            cameraPaused = false;
            mCameraView.start();
        }
    }

    @Override
    protected void onPause() {
        // 退到后台时关闭相机，回来时再打开
        cameraPaused = mCameraView.isCameraOpened();
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the camera before the base class tears the activity down.
        mCameraView.stop();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == cameraPermissionCode) {
            // Only this activity's request code is handled; a library helper checks the results
            // and calls back whether permission is held or refused.
            com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils.onRequestMorePermissionsResult(this, permissions, new com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    mCameraView.start();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // Both refusal cases, with or without the do-not-ask choice, show the same
                    // message and leave the camera stopped.
                    Toaster.toast("同意使用权限，才能打开相机并保存图片");
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    Toaster.toast("同意使用权限，才能打开相机并保存图片");
                }
            });
        }
    }
}
