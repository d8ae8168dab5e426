/*
 * Helpers for the scan screens: shrinking or saving a photo into one shared file, opening the
 * recognition or translation screen for a scan type, and titling a screen by that type. YaSuoPhoto
 * decodes the image within bounds and hands the bytes to savePhoto, which writes them to
 * defaultPath on a new thread. Callers then get that file's absolute path through yes(), or a
 * failure through no().
 */
package com.jt.wenzisaomiao.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jt.wenzisaomiao.base.BaseActivity;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.ui.FanYiActivity;
import com.jt.wenzisaomiao.ui.TranslationActivity;
import com.jt.wenzisaomiao.utils.ImageUtil;
import com.jt.wenzisaomiao.utils.MyFileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class StartActivityUtils {
    /**
     * The file name is appended directly to the SD path. The saves in this class all target this
     * one file, so each save replaces the previous photo.
     */
    public static String defaultPath = MyFileUtils.getSDPath() + "default.jpeg";

    public static void saveDefault(byte[] data, MyFileUtils.MyFileUtilsListner listner){
        MyFileUtils.saveImage(data,defaultPath,listner);
    }

    /**
     * Passes 900 x 900 bounds to the decoder. If decoding fails, listner gets no().
     */
    public static void YaSuoPhoto(String path,final  MyFileUtils.MyFileUtilsListner listner){
        ImageUtil.getPathBitmap(new File(path), 900, 900, new ImageUtil.ImageUtilListner() {
            @Override
            public void ok(byte[] data) {
                savePhoto(data,listner);
            }

            @Override
            public void error() {
                if(listner!=null)
                    listner.no();
            }
        });
    }

    private static void savePhoto(byte[] data, final MyFileUtils.MyFileUtilsListner listner){
        // The write runs off the calling thread, so yes() and no() are called on this new thread,
        // not on the UI thread.
        new Thread(){
            @Override
            public void run() {
                File file=new File(defaultPath);
                //获取文件输出流对象，出错时也会关闭
                try (FileOutputStream outStream = new FileOutputStream(file)) {
                    //写入数据
                    outStream.write(data);
                    //刷新并关闭文件流对象
                    outStream.flush();
                    // The try-with-resources block closes the stream again afterwards, and a
                    // second close of a FileOutputStream has no effect.
                    outStream.close();
                    if(listner!=null)
                        listner.yes(file.getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                    if(listner!=null)
                        listner.no();
                }

            }
        }.start();

    }

    /**
     * The launch is posted to the application's handler, so it happens after this method returns,
     * not inside the call.
     */
    public static void startTranslationActivityOrFanYiActivity(final Context context, final int type, final String path){
        ApplicationEntrance.handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // Relies on the numeric order of the type constants: every value below
                // TYPE_PHOTO_TRANSLATE opens TranslationActivity, and every other value opens
                // FanYiActivity.
                if(type<BaseActivity.TYPE_PHOTO_TRANSLATE){
                    //识别类页面
                    intent  = new Intent(ApplicationEntrance.getInstance(), TranslationActivity.class);
                }else{
                    //翻译类页面
                    intent  = new Intent(ApplicationEntrance.getInstance(), FanYiActivity.class);
                }
                // The opened screen receives the scan type and the file path under the keys "type"
                // and "path".
                intent.putExtra("type",type);
                intent.putExtra("path",path);
                context.startActivity(intent);
            }
        });

    }

    public static void setTitle(TextView textView, int type){
        // A type with no matching case leaves the text view's current text unchanged.
        switch (type){
            case BaseActivity.TYPE_PHOTO_TEXT:
                textView.setText("拍照识字");
                break;
            case BaseActivity.TYPE_RECEIPT:
                textView.setText("票据扫描");
                break;
            case BaseActivity.TYPE_BANK_CARD:
                textView.setText("银行卡扫描");
                break;
            case BaseActivity.TYPE_DRIVING_LICENSE:
                textView.setText("驾驶证扫描");
                break;
            case BaseActivity.TYPE_VEHICLE_LICENSE:
                textView.setText("行驶证扫描");
                break;

            case BaseActivity.TYPE_PICTURE_TEXT:
                textView.setText("图片识字");
                break;

            //以下是翻译类型

            case BaseActivity.TYPE_PHOTO_TRANSLATE:
                textView.setText("拍照翻译");
                break;
            case BaseActivity.TYPE_PICTURE_TRANSLATE:
                textView.setText("图片翻译");
                break;
            case BaseActivity.TYPE_TEXT_TRANSLATE:
                textView.setText("文字翻译");
                break;



            case BaseActivity.TYPE_ID_CARD:
                textView.setText("身份证扫描");
                break;
        }
    }


}
