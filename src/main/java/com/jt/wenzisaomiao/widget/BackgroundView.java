/*
 * Draws a scan-frame overlay: a rounded rectangle outlined in white, with the rest of the screen
 * filled in one colour. The frame position comes from XML attributes with dp defaults, and the
 * right edge is an inset from the screen width. onDraw builds the area outside the frame as a
 * Region and paints it rectangle by rectangle. The getters expose the frame bounds so other views
 * can line up with it.
 */
package com.jt.wenzisaomiao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.View;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.utils.DeviceUtils;

public class BackgroundView extends View {

    /**
     * Left, top and right are insets from the screen edges in pixels; bottom is an absolute y, by
     * default 333dp below the top.
     */
    private float mRectLeft = DeviceUtils.dip2px(12f);   // 矩形左边的位置
    private float mRectTop = DeviceUtils.dip2px(113f);    // 矩形上边的位置
    private float mRectRight = DeviceUtils.dip2px(12f);    // 矩形右边的位置
    private float mRectBottom = mRectTop + DeviceUtils.dip2px(333f);    // 矩形下边的位置
    private float mRectCornerRadius;    // 圆角矩形圆角半径
    private Paint mPaint;   //画笔
    private int mRectOutColor;

    private int screenWidth;   //屏幕宽
    private int screenHeight;   //屏幕高

    private Paint linePaint; //绘制框框线

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        // Sizes come from the whole screen, not from the view's measured size, so the fill only
        // lines up with the screen when the view sits at its top-left corner.
        screenWidth = DeviceUtils.getScreenWidth();
        screenHeight = DeviceUtils.getScreenHeight();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(R.color.color_FFFFFF));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DeviceUtils.dip2px(1f));
        linePaint.setAlpha(255);

        // Values are read by index from the BackgroundView styleable array. Each falls back to the
        // same default as its field initialiser; the corner radius defaults to 5dp and the outer
        // colour to color_EEEEEE.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundView);
        if (typedArray != null) {
            mRectLeft = typedArray.getDimension(2, DeviceUtils.dip2px(12f));
            mRectTop = typedArray.getDimension(5, DeviceUtils.dip2px(113f));
            mRectRight = typedArray.getDimension(4, DeviceUtils.dip2px(12f));
            mRectBottom = typedArray.getDimension(0, mRectTop + DeviceUtils.dip2px(333f));
            mRectCornerRadius = typedArray.getDimension(1, DeviceUtils.dip2px(5f));
            mRectOutColor = typedArray.getColor(3, context.getResources().getColor(R.color.color_EEEEEE));
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(mRectOutColor);

        float leftX = mRectLeft;
        float topY = mRectTop;
        // The right inset becomes an x coordinate here. For example, on a 1080px-wide screen with
        // a 36px inset, the frame's right edge is at 1044.
        mRight = screenWidth - mRectRight;
        float bottomY = mRectBottom;
        RectF rect = new RectF(leftX, topY, mRight, bottomY);
        Path mPath = new Path();
        mPath.addRoundRect(rect,
                mRectCornerRadius,
                mRectCornerRadius,
                Path.Direction.CW);
        // The white outline is drawn before the outer fill, so any part of the stroke lying
        // outside the rounded rectangle is painted over.
        canvas.drawRoundRect(rect, mRectCornerRadius, mRectCornerRadius, linePaint);

        // 用圆角矩形的Path创建一个区域
        Region rectRegion = new Region();
        // Clipping to the screen rectangle turns the rounded path into a pixel region.
        rectRegion.setPath(mPath,new Region(0 , 0 , screenWidth , screenHeight));

        // 创建一个整屏矩形的区域
        Region sizeRegion = new Region();
        // A full-screen region is built next. When the frame lies inside the screen, XOR with it
        // leaves just the area around the frame.
        Path mRectPath = new Path();
        mRectPath.addRect(0,0,screenWidth,screenHeight, Path.Direction.CW);
        sizeRegion.setPath(mRectPath,new Region(0 , 0 , screenWidth , screenHeight));

        // 区域减去圆角矩形区域
        rectRegion.op(sizeRegion, Region.Op.XOR);

        // 获取最终的区域
        RegionIterator regionIterator=new RegionIterator(rectRegion);
        // A Region cannot be drawn directly, so it is walked as a series of rectangles, each
        // filled with the outer colour.
        Rect mRect=new Rect();

        // 在画板上按该区域绘制颜色
        while (regionIterator.next(mRect)) {
            canvas.drawRect(mRect, mPaint);
        }
    }

    public float getRectLeft() {
        return mRectLeft;
    }

    private float mRight;

    /**
     * Returns 0 until the first onDraw, since mRight is computed there.
     */
    public float getRectRight() {
        return mRight;
    }

    public float getRectTop() {
        return mRectTop;
    }

    public float getRectBottom() {
        return mRectBottom;
    }
}
