/*
 * Small replacement for the picture picker library (written from the app's calls): starts the picker
 * (ui.MatisseActivity) for a result and reads the Uris that it returns.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {

    /** 选图页加载缩略图用 */
    public static ImageEngine engine;

    private final Activity activity;
    private final ArrayList<String> extensions = new ArrayList<>();
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> types) {
        for (MimeType type : types) {
            for (String ext : type.extensions) extensions.add(ext);
        }
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse imageEngine(ImageEngine imageEngine) {
        engine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_EXTENSIONS, extensions);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The list holds file Uris from this picker, whereas Matisse's own picker returns MediaStore
     * content Uris.
     */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
    }
}
