/*
 * Static helpers that save and read the app's text and image files in one storage folder, plus
 * EXIF orientation handling and a MediaStore uri lookup. The folder is resolved once into path
 * through getSDPath. Most save methods start a new thread, check storage with isCdCard, make the
 * folder with createFile, write a file named from the current time, then report through
 * MyFileUtilsListner yes or no. qurey and qurey2 walk a folder recursively into MyFileEntity
 * lists, and qurey2 pairs each text file with an image of the same base name. getText reads a text
 * file in the charset that getFileIncode detects.
 */
package com.jt.wenzisaomiao.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.jt.wenzisaomiao.entity.MyFileEntity;
import com.jt.wenzisaomiao.entrance.ApplicationEntrance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.universalchardet.UniversalDetector;

public class MyFileUtils {
    /**
     * Format passed to DateUtils.getTime to name saved files, so two saves that produce the same
     * time string target the same file name.
     */
    public static final String nameType="MM-dd HH:mm:ss";
    public static final Bitmap.CompressFormat imag_type=Bitmap.CompressFormat.JPEG;
    /**
     * Resolved once when the class loads; later calls to getSDPath are computed afresh and are not
     * stored here.
     */
    public static final String path=getSDPath();
    //应用--文件夹 路径
    public static String getSDPath(){
        Context context= ApplicationEntrance.getInstance();
        String sdDir="";
        // Mounted storage on Q and above gives the app-specific external files folder with a
        // trailing separator. Older versions give the storage root plus the process name, with no
        // trailing separator. Unmounted storage falls back to the system root directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if(sdCardExist)
        {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                sdDir = context.getExternalFilesDir(null).toString() + File.separator;
                Log.e("aaaa","getSDPath====== "+sdDir);
            }else {
                sdDir = Environment.getExternalStorageDirectory()+ File.separator + ApplicationEntrance.getInstance().getApplicationInfo().processName;
            }
        }else {
            sdDir = Environment.getRootDirectory().toString();
        }
        return sdDir;
    }

    /**
     * 将文字存入存储卡中
     * @param txt 文字
     * @param listener 回调 带回调原样字符串
     */
    public static void saveTxt(final String txt, final MyFileUtilsListner listener){
        // The write runs off the caller's thread, and the listener is called on that worker
        // thread.
        new Thread(){
            @Override
            public void run() {
                // When storage is not mounted, the thread ends here without calling either yes or
                // no.
                if (!isCdCard()){
                    return;
                }
                createFile();
                String name= DateUtils.getTime(nameType);
                File file=new File(MyFileUtils.getSDPath(),name+".txt");
                try {
                    // createNewFile just returns false when the file exists, and the
                    // FileOutputStream then truncates it, so an earlier file with the same time
                    // name is overwritten.
                    file.createNewFile();
                    FileOutputStream fos=new FileOutputStream(file);
                    // getBytes uses the platform default charset; getText later detects the
                    // charset rather than assuming one.
                    fos.write(txt.getBytes());
                    fos.flush();
                    fos.close();
                    if (listener!=null){
                        listener.yes("保存成功");
                    }
                } catch (Exception e) {
                    Log.e("报错日志",e.getMessage());
                    e.printStackTrace();
                    if (listener!=null){
                        listener.no();
                    }
                }

            }
        }.start();
    }
    /**
     * 将文字存入存储卡中
     * @param txt 文字
     * @param listener 回调 带回调原样字符串
     */
    public static void saveTxt(final String txt, final String dirName, final String name, final MyFileUtilsListner listener){
        // Like the time-named saveTxt, but the caller chooses the subfolder and the base name.
        new Thread(){
            @Override
            public void run() {
                if (!isCdCard()){
                    return;
                }
                createFile();
                // The file goes into the folder dirName under getSDPath(), as the given name plus ".txt".
                File dir=new File(MyFileUtils.getSDPath(),dirName);
                // The mkdirs result is ignored; if the folder cannot be made, createNewFile throws
                // and the listener gets no().
                dir.mkdirs();
                File file=new File(dir,name+".txt");
                try {
                    file.createNewFile();
                    FileOutputStream fos=new FileOutputStream(file);
                    fos.write(txt.getBytes());
                    fos.flush();
                    fos.close();
                    if (listener!=null){
                        listener.yes("保存成功");
                    }
                } catch (Exception e) {
                    Log.e("报错日志",e.getMessage());
                    e.printStackTrace();
                    if (listener!=null){
                        listener.no();
                    }
                }
            }
        }.start();
    }

    /**
     * 输入文字和图片路径  生成以时间命名的txt和jpeg到应用目录
     * @param txt 文字
     * @param pathPhoto 图片路径 jpg
     * @param listener 回调
     */
    public static void saveTxt(final String txt, final String pathPhoto, final MyFileUtilsListner listener){
        // Writes the text and a copy of the photo under one shared time name, for example "N.txt"
        // and "N.jpeg", so that qurey2 can pair them by base name.
        new Thread(){
            @Override
            public void run() {
                if (!isCdCard()){
                    return;
                }
                createFile();
                final String name= DateUtils.getTime(nameType);
                File file=new File(path,name+".txt");
                final File filePhoto=new File(path,name+".jpeg");
                try {

                    file.createNewFile();
                    FileOutputStream fos=new FileOutputStream(file);
                    fos.write(txt.getBytes());
                    fos.flush();
                    fos.close();
                    filePhoto.createNewFile();
                    // Copies the photo byte for byte in 7220-byte chunks, with no decoding or
                    // re-encoding, so the ".jpeg" copy holds whatever format the source file had.
                    final FileInputStream fosPhoto=new FileInputStream(pathPhoto);
                    FileOutputStream fosPhoto2=new FileOutputStream(filePhoto);
                    byte[] buf = new byte[7220];
                    int count;
                    while ((count = fosPhoto.read(buf)) != -1) {
                        fosPhoto2.write(buf, 0, count);
                    }
                    fosPhoto.close();
                    fosPhoto2.flush();
                    fosPhoto2.close();
                    if (listener!=null){
                        // The success value is the message followed by the text file's absolute
                        // path, not the photo's.
                        listener.yes("保存成功 "+file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    // Any failure deletes both outputs, so no text file is left without its photo
                    // and no photo without its text.
                    if (file.exists()){
                        file.delete();
                    }
                    if (filePhoto.exists()){
                        filePhoto.delete();
                    }
                    e.printStackTrace();
                    if (listener!=null){
                        listener.no();
                    }
                }

            }
        }.start();
    }

    /**
     * 存图片
     * @param bitmap
     * @param listener 回调带回 全路径
     */
    public static void saveImage(final Bitmap bitmap, final MyFileUtilsListner listener){
        new Thread(){
            @Override
            public void run() {
                if (!isCdCard()){
                    return;
                }
                createFile();
                String name= DateUtils.getTime(nameType);
                File file=new File(MyFileUtils.path,name+".jpeg");
                try {
                    file.createNewFile();
                    FileOutputStream fos=new FileOutputStream(file);
                    // Re-encodes the bitmap as JPEG at quality 100 into the time-named file.
                    bitmap.compress(imag_type,100,fos);
                    fos.flush();
                    fos.close();
                    if (listener!=null){
                        // yes receives the absolute path of the new image.
                        listener.yes(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener!=null){
                        listener.no();
                    }
                }
            }
        }.start();


    }

    /**
     * 存图片
     * @param bitmap
     * @param listener 回调带回 全路径
     */
    public static void saveImage(final byte [] bitmap, final MyFileUtilsListner listener){
        new Thread(){
            @Override
            public void run() {
                if (!isCdCard()){
                    return;
                }
                createFile();
                String name= DateUtils.getTime(nameType);
                File file=new File(MyFileUtils.path,name+".jpeg");
                try {
                    // The bytes are written as given; FileOutputStream creates the file, and the
                    // ".jpeg" name does not depend on their content.
                    FileOutputStream fos=new FileOutputStream(file);
                    fos.write(bitmap);
                    fos.flush();
                    fos.close();
                    if (listener!=null){
                        listener.yes(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener!=null){
                        listener.no();
                    }
                }
            }
        }.start();


    }
    /**
     * 存图片
     * @param bitmap
     * @param path 文件路径
     * @param listener 回调带回 全路径
     */
    public static void saveImage(final byte [] bitmap, final String path, final MyFileUtilsListner listener){
        new Thread(){
            @Override
            public void run() {
                // This overload skips createFile and the time name, so the parent folder of the
                // given path must already exist; path here is the parameter, not the static field.
                if (!isCdCard()){
                    return;
                }
                File file=new File(path);
                try {
                    FileOutputStream fos=new FileOutputStream(file);
                    fos.write(bitmap);
                    fos.flush();
                    fos.close();
                    if (listener!=null){
                        listener.yes(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener!=null){
                        listener.no();
                    }
                }
            }
        }.start();


    }

    /**
     * 更新 系统媒体数据库 若删除还要更新
     * @param file
     */
    private static void updataPhotos(File file){
        // Decodes the file and inserts it into MediaStore as a new image entry, then asks the
        // media scanner to index the file itself.
        MediaStore.Images.Media.insertImage(ApplicationEntrance.getInstance().getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()),file.getName(),null);
        Intent intent= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri=Uri.fromFile(file);
        intent.setData(uri);
        ApplicationEntrance.getInstance().sendBroadcast(intent);
    }



    /**
     * 查询该路径下所有文件  在分线程
     * @param file 文件夹
     * @param listener 回调 返回 文件路径集合
     */
    public static void qurey(final File file, final MyFileUtilsListner listener){
        // The listener's yes receives the List<MyFileEntity> as an Object, on the worker thread;
        // no is never called.
        new Thread(){
            @Override
            public void run() {
                if (listener!=null){
                    listener.yes(qurey(file));
                }
            }
        }.start();
    }
    /**
     * 查询该路径下所有文件
     * @param file 文件夹
     */
    private static List<MyFileEntity> qurey(File file){
        // Recursive collector: subfolders are descended into, ".txt" files become type 1, ".png",
        // ".jpg" and ".jpeg" files become type 2, and all other files are skipped. The suffix
        // tests are case-sensitive, and name keeps the full file name with its extension.
        List<MyFileEntity> list=new ArrayList<>();
        if (!isCdCard()){
            return list;
        }
        createFile();
        // A null folder means the app folder in path.
        if (file==null){
            file=new File(path);
        }
        // listFiles returns null when the argument is not a folder or cannot be read, and that
        // case yields the empty list.
        File [] files=file.listFiles();
        if (files==null||files.length==0){
            return list;
        }
        for (int i = 0; i < files.length; i++) {
            final File next = files[i];
            if (next.isDirectory()){
                // Each nested call repeats the storage check and createFile before listing.
                list.addAll(qurey(next));
                continue;
            }
            MyFileEntity myFileEntity=new MyFileEntity();
            myFileEntity.name=next.getName();
            myFileEntity.path=next.getAbsolutePath();
            if (next.getName().endsWith(".txt")){
                myFileEntity.type=1;
                list.add(myFileEntity);
            }else if (next.getName().endsWith(".png")||next.getName().endsWith(".jpg")||next.getName().endsWith(".jpeg")){
                myFileEntity.type=2;
                list.add(myFileEntity);
            }
        }
        return list;
    }
    /**
     * 查询该路径下所有文件  在分线程
     * @param file 文件夹
     * @param listener 回调 返回 文件路径集合
     */
    public static void qurey2(final File file, final MyFileUtilsListner listener){
        // The listener gets the paired list as an Object on the worker thread.
        new Thread(){
            @Override
            public void run() {
                if (listener!=null){
                    listener.yes(qurey2(file));
                }
            }
        }.start();
    }
    /**
     * 查询该路径下所有文件
     * @param file 文件夹
     */
    private static List<MyFileEntity> qurey2(File file){
        // list gathers text entries and listPng gathers images, so that the loop at the end can
        // pair them.
        List<MyFileEntity> list=new ArrayList<>();
        List<MyFileEntity> listPng=new ArrayList<>();
        if (!isCdCard()){
            return list;
        }
        createFile();
        if (file==null){
            file=new File(path);
        }
        File [] files=file.listFiles();
        if (files==null||files.length==0){
            return list;
        }
        for (int i = 0; i < files.length; i++) {
            final File next = files[i];
            if (next.isDirectory()){
                // Subfolders go through qurey, so their entries keep full names with extensions
                // and include images, all added straight to list.
                list.addAll(qurey(next));
                continue;
            }
            MyFileEntity myFileEntity=new MyFileEntity();
            // The name is cut at the first dot, so "a.b.txt" gives "a", and a file with no dot
            // keeps its whole name.
            int end=next.getName().indexOf(".");
            if (end!=-1){
                myFileEntity.name=next.getName().substring(0,end);
            }else {
                myFileEntity.name=next.getName();
            }
            myFileEntity.path=next.getAbsolutePath();
            if (next.getName().endsWith(".txt")){
                myFileEntity.type=1;
                list.add(myFileEntity);
            }else if (next.getName().endsWith(".png")||next.getName().endsWith(".jpg")||next.getName().endsWith(".jpeg")){
                myFileEntity.type=2;
                listPng.add(myFileEntity);
            }
        }
        //匹配txt jpg是否同名



        for (int j = 0; j < list.size(); j++) {
            // For each entry in list, the first image in listPng with an equal base name sets
            // pathPhoto; for example "N.txt" and "N.jpeg" both have base name "N". Text entries
            // with no match keep pathPhoto unset, and images that match nothing do not appear in
            // the result.
            MyFileEntity myTxt=list.get(j);
            for (int m = 0; m < listPng.size(); m++) {
                final MyFileEntity myPng = listPng.get(m);
                if (myTxt.name.equals(myPng.name)){
                    myTxt.pathPhoto=myPng.path;
                    break;
                }
            }
        }

        return list;
    }

    /**
     * 读取txt文件内容  且处理编码问题
     * @param path 文件路径
     * @param listener 回调带回文件内容
     */
    public static void getText(final String path, final MyFileUtilsListner listener){
        // yes always receives a String: the file's text when reading succeeds, otherwise the path
        // itself (missing file, a name not ending in ".txt", or any read error). no is never
        // called.
        new Thread(){
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                File file = new File(path);
                if (!file.exists()){
                    if (listener!=null){
                        listener.yes(path);
                    }
                    return;
                }
                if (file.getName().endsWith(".txt")){
                    // the stream is closed on errors too
                    try (InputStream inputStream = new FileInputStream(file)) {
                        // Detection opens the file a second time through its own stream before
                        // this stream is read.
                        String incode=getFileIncode(file);
                        InputStreamReader inputStreamReader=new InputStreamReader(inputStream,incode);
                        BufferedReader bufferedReader=new BufferedReader(inputStreamReader);
                        String line;
                        boolean isFirst=true;
                        // Lines are joined with "\n" and no newline is added at the end, so
                        // "a\r\nb\n" reads back as "a\nb".
                        while ((line = bufferedReader.readLine())!=null){
                            if (!isFirst){
                                sb.append("\n");
                            }
                            isFirst=false;
                            sb.append(line);
                        }
                        inputStream.close();
                        if (listener!=null){
                            listener.yes(sb.toString());
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener!=null){
                    listener.yes(path);
                }
            }
        }.start();
    }

    /**
     * 获取文件编码集
     * @param fileOrigin
     * @return
     */
    public static String getFileIncode(File fileOrigin) {
        // utf-8 is kept when the detector returns nothing, for example on an empty file or plain
        // ASCII text, and also when reading throws.
        String incode="utf-8";
        byte[] buffer = new byte[4096];
        try {
            FileInputStream fis = new FileInputStream(fileOrigin);
            UniversalDetector detector = new UniversalDetector(null);
            int nread;
            // Feeds 4096-byte chunks until the end of the file or until the detector is sure, so a
            // large file is usually not read in full.
            while ((nread = fis.read(buffer)) > 0 && !detector.isDone()) {
                detector.handleData(buffer, 0, nread);
            }
            detector.dataEnd();
            String encoding = detector.getDetectedCharset();
            // The detected name goes to InputStreamReader in getText; a name it cannot use makes
            // getText fall back to yes(path).
            incode = TextUtils.isEmpty(encoding)?"utf-8":encoding;
            detector.reset();
            fis.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return incode;
    }

    /**
     * 建立文件夹
     * 无返回 还是需要判断 文件夹是否存在
     */
    public static void createFile(){
        // Only the app folder in path is created, with any missing parents; the mkdirs result is
        // not checked.
        if (!isCdCard()){
            return;
        }
        File file=new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
    } /**
     * 判断存储卡是否可用
     */
    public static boolean isCdCard(){
        // A false result also calls Toaster.toast from whichever thread called this.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            return true;
        }else {
            Toaster.toast("手机内存不可用!");
            return false;
        }

    }

    /**
     * 删除后缀为apk 的文件
     */
    public static void deleteApk(){
        // The isCdCard result is ignored, so its only effect is the toast, and the scan runs
        // either way.
        new Thread(){
            @Override
            public void run() {
                isCdCard();
                File file=new File(path);
                if (!file.exists()){
                    // A missing folder is created and nothing more is done, since it cannot hold
                    // any apk.
                    createFile();
                    return;
                }
                File[] files = file.listFiles();
                if (files!=null){
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        // Only files directly in the app folder are checked; subfolders are not
                        // searched, and the removal is left to ApkUtils.deleteApk.
                        if (!file1.isDirectory() && file1.getName().endsWith(".apk")){
                            ApkUtils.deleteApk(file1.getAbsolutePath());
                        }
                    }
                }
            }
        }.start();
    }

    //region 检测图片预览旋转角度
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to degrees: 90, 180 and 270 for the matching rotations,
        // and 0 for a normal or missing tag, for the mirrored values, or when the file cannot be
        // read.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    //region 旋转图片
    public static android.graphics.Bitmap rotaingImageView(int angle , android.graphics.Bitmap bitmap) {
        //旋转图片 动作
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Rotation is about the origin; createBitmap moves the result into its new bounds, so 90
        // or 270 swaps width and height. The input bitmap is left as it is, and a new one is
        // returned.
        matrix.postRotate(angle);
        // 创建新的图片
        return android.graphics.Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 修改图片旋转数为 0 防止图片新旋转90°  或270°
     * @param path
     */
    public static void setPictureDegreeZero(String path) {
        try {
            // Resets the tag to normal, so that after the pixels have been turned with
            // rotaingImageView, viewers do not apply the old orientation again.
            ExifInterface exifInterface = new ExifInterface(path);
            // 修改旋转角度为0
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
                    String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            // saveAttributes rewrites the file in place; an IOException here leaves the old tag.
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过uri去路径
     * @param uri
     * @return
     */
    public static String uri2Path(Uri uri){
        // Reads the DATA column of the first row; a null cursor falls back to the uri's own path
        // part. getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
        String [] proj=new String[]{MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = ApplicationEntrance.getInstance().getContentResolver();
        Cursor cursor = contentResolver.query(uri, proj, null, null, null);
        String fileName="";
        if (cursor == null) {
            fileName=uri.getPath();
        } else {
            int column_index =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            fileName = cursor.getString(column_index);
            cursor.close();
        }
        return fileName;
    }

    /**
     * Result channel for every async method here. yes carries a message, a path, a text or a
     * List<MyFileEntity>, depending on the method. Both methods run on a worker thread, so UI work
     * needs a hop back to the main thread.
     */
    public interface MyFileUtilsListner {
        /**
         *
         * @param object 回调带回对象
         */
        public void yes(Object object);
        public void no();

    }
}
