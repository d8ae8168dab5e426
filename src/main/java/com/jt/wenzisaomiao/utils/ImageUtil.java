/*
 * Loads an image file on a new thread, shrinks it to fit within width and height limits, and
 * passes the result as JPEG bytes at quality 90 to the listener on that same thread.
 */
package com.jt.wenzisaomiao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil {

    public interface ImageUtilListner {
        void ok(byte[] data);

        void error();
    }

    /**
     * 按宽高上限解码图片并压缩成 jpeg，在分线程，回调也在分线程
     */
    public static void getPathBitmap(final File file, final int maxWidth, final int maxHeight, final ImageUtilListner listner) {
        new Thread() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // 采样后仍不小于上限，再按比例缩到上限以内
                int sample = 1;
                // With limits of 1000x1000, a 4000x3000 image passes at sample 1 (2000 and 1500)
                // but not at 2 (1000 and 750), so it decodes near 2000x1500.
                while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap == null) {
                    listner.error();
                    return;
                }
                // The smaller ratio keeps the aspect ratio: min(0.5, 0.667) is 0.5, which gives
                // 1000x750. An image already within the limits is never enlarged.
                float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
                if (scale < 1) {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
                    // The unscaled bitmap is recycled at once so both are not held while
                    // compressing.
                    bitmap.recycle();
                    bitmap = scaled;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bitmap.recycle();
                listner.ok(out.toByteArray());
            }
        }.start();
    }
}
