/*
 * TextView that renders text slightly heavier than its typeface by outlining each glyph.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context) {
        super(context);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Changes the view's own paint before every draw, so glyphs are filled and also stroked
        // with a 1px outline; the setting stays on the paint afterwards.
        TextPaint paint = getPaint();
        paint.setStrokeWidth(1);//设置文字描边的宽度，
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

}
