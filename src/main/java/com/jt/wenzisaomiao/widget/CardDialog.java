/*
 * Dialog offering three kinds of document capture; tapping a row starts the matching capture
 * screen and closes the dialog.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.ui.CardActivity;
import com.jt.wenzisaomiao.ui.ScanningActivity;

public class CardDialog extends BaseDialog implements View.OnClickListener {
    public CardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_dialog);
        findViewById(R.id.ll_card_idCard).setOnClickListener(this);
        findViewById(R.id.ll_card_education).setOnClickListener(this);
        findViewById(R.id.ll_card_drive).setOnClickListener(this);
    }

    /**
     * The ID-card row opens CardActivity. The other two rows both open ScanningActivity and tell
     * it which document to scan through the "name" extra, either "passport" or "drive".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_card_idCard:
                //身份证拍摄
                Intent cardIntent = new Intent(getContext(), CardActivity.class);
                context.startActivity(cardIntent);
                break;
            case R.id.ll_card_education:
                Intent passIntent = new Intent(getContext(), ScanningActivity.class);
                passIntent.putExtra("name", "passport");
                context.startActivity(passIntent);
                break;
            case R.id.ll_card_drive:
                Intent intent = new Intent(getContext(), ScanningActivity.class);
                intent.putExtra("name", "drive");
                context.startActivity(intent);
                break;

            default:
        }
        // Runs after every click this listener receives, so the dialog closes after a tap on any
        // of the three rows.
        close();
    }
}
