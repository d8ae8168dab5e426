/*
 * Shared base for the app's screens. onCreate makes the status bar translucent with dark text and
 * creates the progress dialog. It then calls the subclass's initView, then the title-bar setup,
 * then the subclass's initData, so title views are looked up in whatever layout is in place once
 * initView returns. A missing title view stays null, and every title helper checks for that. The
 * class also holds dialog, clipboard, status-bar and keyboard helpers, a server switch lookup, and
 * a debounced click listener that routes to baseClick.
 */
package com.jt.wenzisaomiao.base;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.gtdev5.geetolsdk.mylibrary.base.BaseGTActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.satusbar.StatusBarUtil;
import com.jt.wenzisaomiao.widget.ProgressBarDialog;

import java.util.List;

public abstract class BaseActivity extends BaseGTActivity {

    //翻译图片
    public static final int REQUEST_CODE_TRANSLATE_PIC = 0xC0;

    /**
     * Type codes for the kind of recognition or translation; callers compare exact values, so each
     * must stay distinct.
     */
    public static final int TYPE_PHOTO_TEXT = 0;
    public static final int TYPE_RECEIPT = 1;
    public static final int TYPE_BANK_CARD = 2;
    public static final int TYPE_DRIVING_LICENSE = 3;
    public static final int TYPE_VEHICLE_LICENSE = 4;
    public static final int TYPE_PICTURE_TEXT = 6;
    public static final int TYPE_PHOTO_TRANSLATE = 10;
    public static final int TYPE_PICTURE_TRANSLATE = 11;
    public static final int TYPE_TEXT_TRANSLATE = 12;
    public static final int TYPE_ID_CARD = 30;

    protected TextView title;
    protected ImageView back;
    protected View layout;
    protected TextView rightText;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * showDialog or closeDialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    protected ProgressBarDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setTextBlack(true);
        // Created before initView and initData run, so subclasses can show it from either.
        dialog = new ProgressBarDialog(this);
        initView();
        initTitle();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void showDialog() {
        mHandler.post(new Runnable() {
            public void run() {
                // The showing check runs when the runnable executes, not when it is posted, so
                // repeated calls do not stack dialogs and a queued show then close run in that
                // order.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    protected void closeDialog() {
        mHandler.post(new Runnable() {
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This only posts the dismiss, so the dialog actually closes after super.onBackPressed has
        // begun finishing the activity.
        closeDialog();
        super.onBackPressed();
    }

    private void initTitle() {
        back = findViewById(R.id.iv_title_back);
        title = findViewById(R.id.tv_title_text);
        layout = findViewById(R.id.ll_g_title);
        rightText = findViewById(R.id.tv_title_right_text);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (layout != null) {
            // Grows the bar by the status bar height and uses that height as top padding, so the
            // bar's content sits below the translucent status bar, e.g. a 144 px bar with a 72 px
            // status bar becomes 216 px with 72 px top padding. The existing top padding is
            // replaced, not added to.
            int statusHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.height = layoutParams.height + statusHeight;
            layout.setLayoutParams(layoutParams);
            layout.setPadding(layout.getPaddingLeft(), statusHeight, layout.getPaddingRight(), layout.getPaddingBottom());
        }


    }


    //设置标题
    public void setTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    //设置title back button image
    public void setBackImag(int image) {
        if (back != null) {
            back.setImageResource(image);
        }
    }

    //设置title背景色
    public void setTitleLayoutBackground(int color) {
        // The color argument is a color resource id, not an ARGB value.
        if (layout != null)
            layout.setBackgroundColor(getResources().getColor(color));
    }

    //设置title透明白色
    public void setTitleLayoutWhite() {
        if (layout != null)
            layout.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        if (back != null) {
            back.setImageResource(R.mipmap.return_white);
        }
        if (title != null) {
            title.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        }

    }

    //获取status_bar_height资源的ID
    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's own status_bar_height dimension and returns it in pixels for the
        // current display.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 根据需求设置自定义状态栏字体颜色为黑色/白色
     *
     * @param isDarkTheme 是否为深色主题
     */
    public void setTextBlack(boolean isDarkTheme) {
        // onCreate passes true here, giving dark status bar text by default; subclasses may call
        // it again to switch.
        StatusBarUtil.setStatusBarDarkTheme(this, isDarkTheme);
    }

    /**
     * 设置自定义状态栏背景颜色
     *
     * @param context
     * @param colorResId
     */
    public void setBlackColor(Activity context, int colorResId) {
        StatusBarUtil.setStatusBarColor(context, colorResId);
    }

    /**
     * 复制到粘贴板
     *
     * @param body
     */
    public void copy(String body) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(body);
    }

    /**
     * 获取粘贴板内容
     *
     * @return
     */
    public String paste() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cm.getText();
        // Returns an empty string, never null, when the clipboard holds no text.
        return text == null ? "" : text.toString();
    }

    /**
     * 设置粗体
     *
     * @param textView
     * @param b
     */
    public void setBold(TextView textView, boolean b) {
        textView.getPaint().setFakeBoldText(b);
    }


    /**
     * 根据code 判断 特殊开关是否 开启
     *
     * @param code
     * @return
     */
    public static boolean isOpenSwtByCode(String code) {
        // Reads the cached switch list. The result is true only if some entry has exactly this
        // code and val1 equal to 1. An empty or null list, no match, or any other val1 gives
        // false. Among duplicate codes, any entry with val1 of 1 is enough.
        List<Swt> swtList = DataSaveUtils.getInstance().getSwt();
        if (swtList != null && swtList.size() > 0) {
            for (Swt swt : swtList) {
                if (swt.getCode().equals(code) && swt.getVal1() == 1) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * One shared debounced listener; subclasses attach it to views and override baseClick to
     * handle the taps.
     */
    protected BaseOnClickListener clickListener = new BaseOnClickListener() {
        @Override
        protected void click(View view) {
            baseClick(view);
        }
    };

    protected void baseClick(View view) {

    }


    /**
     * 初始化状态栏
     *
     * @param color
     */
    protected void initStatuBar(int color) {
        // Runs only above KITKAT; color is a resource id, resolved before it is passed on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(color), false);
        }
    }

    /**
     * 沉浸式状态栏：内容延伸到透明状态栏下方
     *
     * @param activity
     */
    public void fullScreen(Activity activity) {
        // From LOLLIPOP, content is laid out behind a transparent status bar. On KITKAT alone the
        // translucent-status flag is used instead, and below KITKAT nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }


    //隐藏键盘
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        // peekDecorView gives null if the window has no decor yet, in which case there is no token
        // and nothing is hidden.
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
