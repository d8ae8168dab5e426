/*
 * Shows a progress-bar layout that ignores outside touches and hands the back key to the hosting
 * Activity instead of closing itself.
 */
package com.jt.wenzisaomiao.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jt.wenzisaomiao.R;

public class ProgressBarDialog extends BaseDialog {

    public ProgressBarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_progress_bar);
    }

    @Override
    public void onBackPressed() {
        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.onBackPressed();
    }


}
