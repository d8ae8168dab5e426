/*
 * Small replacement for the picture picker library's screen (written from the app's calls): a grid of
 * the device's pictures (image files in the public Pictures and DCIM folders, newest first); the user
 * ticks up to the maximum and 确定 returns the ticked file Uris. Built in code: no resources.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {

    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_EXTENSIONS = "extra_extensions";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final List<File> pictures = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private int max;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        List<String> extensions = getIntent().getStringArrayListExtra(EXTRA_EXTENSIONS);
        // Only the public Pictures and DCIM folders are walked, and files are picked by their
        // extension, whereas Matisse reads every image from MediaStore and groups them into
        // albums.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), extensions);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), extensions);
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Uri list is returned; Matisse also puts the file paths of the selection
                // under a second extra.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selected));
                finish();
            }
        });
        root.addView(done);
        if (pictures.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(-1, -1));
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View cell, ViewGroup parent) {
                if (cell == null) {
                    FrameLayout frame = new FrameLayout(MatisseActivity.this);
                    ImageView image = new ImageView(MatisseActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(image, new FrameLayout.LayoutParams(size, size));
                    CheckBox check = new CheckBox(MatisseActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    frame.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                    cell = frame;
                }
                FrameLayout frame = (FrameLayout) cell;
                Uri uri = Uri.fromFile(pictures.get(position));
                ImageView image = (ImageView) frame.getChildAt(0);
                ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
                if (uri.getPath().toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    Matisse.engine.loadGifThumbnail(MatisseActivity.this, size, placeholder, image, uri);
                } else {
                    Matisse.engine.loadThumbnail(MatisseActivity.this, size, placeholder, image, uri);
                }
                ((CheckBox) frame.getChildAt(1)).setChecked(selected.contains(uri));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap anywhere on a cell ticks or unticks it; in Matisse a tap on the picture
                // opens its preview, and only the check mark selects it.
                toggle(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        showCount();
    }

    /** 勾选或取消一张, 最多 max 张 */
    private void toggle(int position) {
        Uri uri = Uri.fromFile(pictures.get(position));
        if (selected.contains(uri)) {
            selected.remove(uri);
        } else if (selected.size() < max) {
            selected.add(uri);
        } else {
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        done.setText("确定(" + selected.size() + "/" + max + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void collect(File dir, List<String> extensions) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, extensions);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                pictures.add(f);
            }
        }
    }
}
