package com.eftimoff.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the served ZoomOutSlideTransformer, whose 1.0.1 build implements the old support
 * library's PageTransformer that androidx's ViewPager rejects: pages leaving the centre shrink
 * and fade while they slide.
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float margin = (1 - scale) / 2;
        float horizontal = page.getWidth() * margin;
        page.setTranslationX(position < 0 ? horizontal - page.getHeight() * margin / 2
                : -horizontal + page.getHeight() * margin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
