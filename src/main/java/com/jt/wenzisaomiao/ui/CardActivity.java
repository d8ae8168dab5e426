/*
 * Scans both sides of an identity card and hands the recognized text to TranslationActivity.
 * Tapping either preview image opens the OCR camera, which writes each shot to a fixed file under
 * external storage; onActivityResult records that path and shows the preview. Once both paths
 * exist, the confirm button stitches the two images into one on a background thread and saves it.
 * recIDCard then recognizes the front and, from its callback, the back, collecting lines in the
 * value buffer. onDestroy releases the native camera helper and deletes both capture files.
 */
package com.jt.wenzisaomiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.http.UserHttpUtils;
import com.jt.wenzisaomiao.ui.utils.StartActivityUtils;
import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CardActivity extends BaseActivity {

    private ImageView front, back;
    private String frontPath, backPath;
    /**
     * These fixed output files are reused by every capture, and onDestroy deletes them.
     */
    private String defaultFrontPath = Environment.getExternalStorageDirectory() + "/front" + ".png";
    private String defaultbackPath = Environment.getExternalStorageDirectory() + "/back" + ".png";
    /**
     * One request code serves both sides; the contentType extra on the result tells which side was
     * shot.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * These are gallery-pick codes; a result with either one stores the picked image's file path
     * for that side.
     */
    public static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    public static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    /**
     * Accumulates the recognized lines across the front and back recognition calls, in that order.
     */
    private StringBuffer value = new StringBuffer();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_card);
        front = findViewById(R.id.iv_card_front);
        back = findViewById(R.id.iv_card_back);
        front.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        findViewById(R.id.tv_card_ok).setOnClickListener(clickListener);
        OCR.getInstance(this).getAccessToken();
        // Initializes the native quality-control camera with the OCR license; on failure the error
        // code is mapped to a message and shown as a toast.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                // For this code the OCR access token is requested again, and the
                                // token is read once that request succeeds.
                                OCR.getInstance(CardActivity.this.getApplication()).initAccessToken(new OnResultListener<AccessToken>() {
                                    @Override
                                    public void onResult(AccessToken accessToken) {
                                        OCR.getInstance(CardActivity.this.getApplication()).getAccessToken();
                                    }

                                    @Override
                                    public void onError(OCRError error) {
                                        error.getCause();
                                    }
                                }, getApplicationContext());
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                // Codes other than the three handled above are shown as the bare
                                // number.
                                msg = String.valueOf(errorCode);
                        }
                        Toaster.toast(msg);
                    }
                });
    }

    @Override
    protected void initData() {
        setTitle("身份证扫描");
    }

    @Override
    protected void baseClick(final View v) {
        // Every click first goes through the user identification check; the actions below run only
        // when it calls ok, and nothing happens on error.
        UserHttpUtils.isUserIdentification(this, new UserHttpUtils.UserHttpUtilsListner() {
            @Override
            public void ok() {
                switch (v.getId()) {
                    case R.id.iv_card_front:
                        Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                        intent.putExtra("outputFilePath", defaultFrontPath);
                        intent.putExtra("nativeEnable", true);
                        intent.putExtra("nativeEnableManual", true);
                        // The same contentType is read back from the result intent and decides
                        // which path gets filled.
                        intent.putExtra("contentType", "IDCardFront");
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        break;
                    case R.id.iv_card_back:
                        Intent intent2 = new Intent(getApplicationContext(), CameraActivity.class);
                        intent2.putExtra("outputFilePath", defaultbackPath);
                        intent2.putExtra("nativeEnable", true);
                        intent2.putExtra("nativeEnableManual", true);
                        intent2.putExtra("contentType", "IDCardBack");
                        startActivityForResult(intent2, REQUEST_CODE_CAMERA);
                        break;
                    case R.id.tv_card_ok:
                        // The buffer is cleared on each confirm so that a second attempt does not
                        // append to the text of the first.
                        value.setLength(0);
                        // Both sides must be captured first; the front is checked before the back,
                        // so only the first missing side is reported.
                        if (TextUtils.isEmpty(frontPath)) {
                            Toaster.toast("请完成身份证正面拍照");
                        } else {
                            if (TextUtils.isEmpty(backPath)) {
                                Toaster.toast("请完成身份证反面拍照");
                            } else {
                                showDialog();
                                // Recognition starts only after the stitched image is saved,
                                // because TranslationActivity is later given
                                // StartActivityUtils.defaultPath.
                                getBigImage(new MyFileUtils.MyFileUtilsListner() {
                                    @Override
                                    public void yes(Object object) {
                                        // Only the front is started here; its result callback
                                        // starts the back.
                                        recIDCard("front", frontPath);
                                    }

                                    @Override
                                    public void no() {
                                        closeDialog();
                                        Toaster.toast("压缩图片失败");
                                    }
                                });
                            }
                        }
                        break;
                }
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            // Pick results go through getRealPathFromURI to turn the content URI into a file path.
            frontPath = getRealPathFromURI(data.getData());
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            backPath = getRealPathFromURI(data.getData());
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // Without data no contentType can be read, so the camera result is ignored.
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        frontPath = defaultFrontPath;
                        // Caching is skipped because every capture rewrites the same file path,
                        // and a cached copy would show the previous shot.
                        Glide.with(getApplicationContext()).load(frontPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(front);

                    } else if ("IDCardBack".equals(contentType)) {
                        backPath = defaultbackPath;
                        Glide.with(getApplicationContext()).load(backPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(back);
                    }
                }
            }
        }
    }

    /**
     * Reads the DATA column of the first row of the content query; when the resolver returns no
     * cursor, the URI's own path is used instead.
     */
    private String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Recognizes one side and chains to the next. The front branch appends name, gender,
     * ethnicity, birth date, address and ID number, then calls this method for the back. The back
     * branch appends the validity period and issuing authority and opens the result screen.
     */
    private void recIDCard(final String side, final String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(side);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // The side is told by comparing the file path with backPath, not by the side
                    // argument.
                    if (filePath.equals(backPath)) {
                        // A back result that arrives with no collected front text is reported as a
                        // recognition error, and no result screen is opened.
                        if (TextUtils.isEmpty(value.toString())) {
                            Toaster.toast("识别错误");
                        } else {
                            value.append("有效期限:  " + result.getSignDate() + "-" + result.getExpiryDate() + "\n");
                            value.append("签发机关:  " + result.getIssueAuthority() + "\n");
                            Intent i = new Intent(getApplicationContext(), TranslationActivity.class);
                            i.putExtra("type", TYPE_ID_CARD);
                            i.putExtra("value", value.toString());
                            i.putExtra("path", StartActivityUtils.defaultPath);
                            startActivity(i);
                            closeDialog();
                            // The dialog is closed and the screen finished only after the result
                            // screen has been started.
                            finish();
                        }
                    } else {
                        value.append("姓名:  " + result.getName() + "\n");
                        value.append("性别:  " + result.getGender() + "\n");
                        value.append("民族:  " + result.getEthnic() + "\n");
                        value.append("出生日期:  " + result.getBirthday() + "\n");
                        value.append("住址:  " + result.getAddress() + "\n");
                        value.append("公民身份证号码:  " + result.getIdNumber() + "\n");
                        recIDCard("back", backPath);
                    }
                } else {
                    // A null result or an OCR error stops the chain and closes the dialog.
                    Toaster.toast("识别错误");
                    closeDialog();
                }
            }

            @Override
            public void onError(OCRError error) {
                Toaster.toast("" + error.getMessage());
                closeDialog();
            }
        });
    }

    /**
     * Decoding, stitching and compressing both images run off the main thread. The listener is
     * handed to StartActivityUtils.saveDefault, whose yes or no decides whether recognition
     * starts.
     */
    private void getBigImage(final MyFileUtils.MyFileUtilsListner listner) {
        new Thread() {
            @Override
            public void run() {
                // Both captures are decoded at full size, and the front becomes the top of the
                // stitched image.
                Bitmap f = BitmapFactory.decodeFile(frontPath);
                Bitmap b = BitmapFactory.decodeFile(backPath);
                Bitmap newBitmap = newBitmap(f, b);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                newBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                StartActivityUtils.saveDefault(baos.toByteArray(), listner);
            }
        }.start();
    }

    /**
     * 上下两张图片合成一张图片
     */
    public static Bitmap newBitmap(Bitmap topObj, Bitmap bottomObj) {
        // Stacks the top image over the bottom one at the top's width. Example: a 1000x600 top and
        // an 800x500 bottom give he = 500*1000/800 = 625. The result is 1000x1225, with the bottom
        // scaled to 1000x625 and drawn at y = 600; integer division drops any fraction.
        Bitmap lastObj = null;
        if (bottomObj.getWidth() != topObj.getWidth()) {
            int width = topObj.getWidth();
            //按照第一张图的宽 等比例缩放第二张图
            int he = bottomObj.getHeight() * width / bottomObj.getWidth();
            // 创建能容纳两张图的位图
            lastObj = Bitmap.createBitmap(width, topObj.getHeight() + he, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(lastObj);
            Bitmap newObj = getNewSizeBitmap(bottomObj, width, he);
            cv.drawBitmap(topObj, 0, 0, null);
            cv.drawBitmap(newObj, 0, topObj.getHeight(), null);
        } else {
            // Equal widths need no scaling, so the bottom is drawn unchanged under the top.
            int width = topObj.getWidth();
            lastObj = Bitmap.createBitmap(width, topObj.getHeight() + bottomObj.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(lastObj);
            cv.drawBitmap(topObj, 0, 0, null);
            cv.drawBitmap(bottomObj, 0, topObj.getHeight(), null);
        }
        return lastObj;
    }

    /**
     * 按指定宽高缩放Bitmap大小
     *
     * @param bitmap 原图
     * @param newWidth  想要缩放的宽度
     * @param newHeight 想要缩放的高度
     * @return 已经缩放好的图像
     */
    public static Bitmap getNewSizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        // Scales the two axes separately, so the aspect ratio holds only if the target keeps it.
        // Continuing the example, 800x500 to 1000x625 gives 1.25 on both axes, and the final true
        // argument turns on filtering while resampling.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    @Override
    protected void onDestroy() {
        // Releases the native camera helper that initView set up.
        CameraNativeHelper.release();
        // Each delete has its own guard, so an exception on one file does not stop the other
        // delete or super.onDestroy.
        try {
            new File(defaultbackPath).delete();
        } catch (Exception e) {

        }
        try {
            new File(defaultFrontPath).delete();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
