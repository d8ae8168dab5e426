/*
 * Shares a file through the system share chooser: a caller gets the single instance and calls one
 * of the two share methods with a path and a listener. Each call stores the path and listener in
 * fields and queues a task on one worker thread, so shares are checked one at a time in call
 * order. The task builds a stream URI for the file, then posts the chooser launch and every
 * listener callback to the main thread.
 */
package com.jt.wenzisaomiao.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareManager {

    private static ShareManager instance;

    private static String TAG = ShareManager.class.getName();

    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private String completePath;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private ShareListener listener;

    private ShareManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation takes the lock only while no instance exists. The first caller's
     * context is kept for all later shares, and contexts passed on later calls are ignored.
     */
    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }


    /** 通过系统分享面板分享视频 */
    public void ShareVide2WeChatFriends(String path, ShareManager.ShareListener listener) {
        this.listener=listener;
        this.completePath = path;
        executorService.execute(() -> {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(path);
                mp.prepare();
                // getDuration is in milliseconds and the division is integer, so 999 ms gives 0
                // and is rejected, while 2500 ms gives 2.
                float second = mp.getDuration() / 1000L;
                if (second == 0.0f) {
                    handler.post(() -> listener.OnShareFail("此视频文件不支持转发"));
                    return;
                }
            } catch (Exception e) {
                handler.post(() -> listener.OnShareFail("此视频文件不支持转发"));
                return;
            } finally {
                // Runs on the early returns as well, so the probe player is freed whatever the
                // probe finds.
                mp.release();
            }
            if (path.equals("")) {
                handler.post(() -> listener.OnShareFail("Can't write file"));
                return;
            }

            Cursor cursor = null;
            Uri uri = null;

            //Android 7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0 and up: the authority, package name plus ".fileprovider", must match
                // a FileProvider declared in the manifest.
                uri = FileProvider.getUriForFile(mContext, mContext.getApplicationInfo().packageName + ".fileprovider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }

            try {
                //在MediaStore中查找该文件
                Uri uri_video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] proj = {MediaStore.Video.Media._ID};
                String selection = MediaStore.Video.Media.DATA + "=?";
                // Matches the row whose stored file path equals the given path exactly; with no
                // match the URI built above is kept.
                cursor = mContext.getContentResolver().query(uri_video, proj, selection, new String[]{path}, null);
                if (cursor != null && cursor.moveToNext()) {
                    //转为MediaStore的content uri
                    int id = cursor.getInt(0);
                    // For example, row id 42 gives the video collection URI with /42 appended.
                    uri = Uri.withAppendedPath(uri_video, String.valueOf(id));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (uri == null) {
                    handler.post(() -> listener.OnShareFail("存入MediaStore失败！"));
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            handler.post(() -> {
                mContext.startActivity(Intent.createChooser(intent, "分享到"));
                // Success only means the chooser was opened, not that a target app received the
                // file.
                listener.OnShareCopySuccese(completePath);
            });
        });
    }

    public void ShareVide3WeChatFriends(String path,String type, ShareManager.ShareListener listener) {
        this.listener=listener;
        this.completePath = path;
        executorService.execute(() -> {
            if (path.equals("")) {
                handler.post(() -> listener.OnShareFail("Can't write file"));
                return;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,mContext.getApplicationInfo().packageName + ".fileprovider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(type);
            handler.post(() -> {
                mContext.startActivity(Intent.createChooser(intent, "分享到"));
                listener.OnShareCopySuccese(completePath);
            });
        });
    }

    public interface ShareListener {
        void OnShareCopySuccese(String path);

        void OnShareFail(String message);
    }
}
