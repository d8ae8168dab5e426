/*
 * Saves recognized text to the user's files, together with its image when one exists, and reports
 * the outcome as a toast.
 */
package com.jt.wenzisaomiao.ui.utils;

import android.text.TextUtils;

import com.jt.wenzisaomiao.utils.MyFileUtils;
import com.jt.wenzisaomiao.utils.Toaster;

import java.io.File;

public class SaveFile {

    /**
     * 文字和图片一起存到我的文件；没有图片时只存文字
     */
    public static void saveFile(String txt, String pathPhoto) {
        MyFileUtils.MyFileUtilsListner listner = new MyFileUtils.MyFileUtilsListner() {
            @Override
            public void yes(Object object) {
                Toaster.toast("保存成功");
            }

            @Override
            public void no() {
                Toaster.toast("保存失败");
            }
        };
        // An empty or missing photo path falls back to saving the text only, so a deleted photo
        // does not stop the text from being saved.
        if (TextUtils.isEmpty(pathPhoto) || !new File(pathPhoto).exists()) {
            MyFileUtils.saveTxt(txt, listner);
        } else {
            MyFileUtils.saveTxt(txt, pathPhoto, listner);
        }
    }
}
