/*
 * Scales ViewPager pages between 0.8 and 1.0 by their distance from the centre, measured relative
 * to the first position the transformer sees.
 */
package com.jt.wenzisaomiao.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.8F;
    public static final float MAX_SCALE = 1.0F;
    public float baseOffset = 0;
    public boolean baseCaptured = false;

    @Override
    public void transformPage(View page, float position) {
        // The first position passed in becomes the zero point for all later calls on this
        // instance.
        if (!baseCaptured) {
//初始化 基础偏移值
            baseCaptured = true;
            baseOffset = Math.abs(position);
        }
        position = position - baseOffset;

        // Clamping keeps the scale at or above MIN_SCALE for pages more than one width away.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // Scale falls linearly with distance: offset 0 gives 1.0, ±0.5 gives 0.9 and ±1 gives 0.8.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        float scaleValue = MIN_SCALE + tempScale * slope;

        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);

    }
}
