/*
 * TextView that draws a divider drawable under each line of text. The drawable and its height come
 * from XML attributes. The line-spacing extra, read once at construction, decides how far below
 * each baseline a divider sits.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.OverScroller;
import android.widget.TextView;

import com.jt.wenzisaomiao.R;

public class DividerTextView extends TextView {

    private Drawable lineDivider;
    private int lineDividerHeight;
    private float lineHeight = 0f;

    public DividerTextView(Context context) {
        this(context, null);
    }

    public DividerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 and 1 of the LineDividerTextView styleable give the divider drawable and its
        // height in pixels; the array is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineDividerTextView, defStyleAttr, 0);
        lineDivider = ta.getDrawable(0);
        lineDividerHeight = ta.getDimensionPixelSize(1 ,0);
        ta.recycle();
        init(context);
    }

    private Rect mRect;


    private void init(Context context) {
        mRect = new Rect();
        // Read only once, so a later change to the spacing through setLineSpacing does not move
        // the dividers.
        lineHeight = getLineSpacingExtra();
        mScroller = new OverScroller(context);
    }

    private OverScroller mScroller;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getLineCount();
        for (int i = 0; i < count; i++) {
            // getLineBounds fills mRect with the line's box and returns its baseline y. The
            // divider starts half the extra spacing below the baseline: baseline 100, extra 20 and
            // height 2 give top 110 and bottom 112.
            int baseLine = getLineBounds(i, mRect);
            lineDivider.setBounds(
                    mRect.left,
                    (int) (1f * baseLine + lineHeight / 2f),
                    mRect.right,
                    (int) (baseLine + lineHeight / 2f + lineDividerHeight));
            lineDivider.draw(canvas);
        }
    }

    float y;

}
