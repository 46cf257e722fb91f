/*
 * Shrinks ViewPager pages according to how far each page's centre sits from the pager's centre.
 * Both axes are scaled by 1 minus a tenth of that offset, measured as a fraction of the pager
 * width.
 */
package com.vallemex.oilproject.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CustomTransformer implements ViewPager.PageTransformer {
    private ViewPager viewPager;

    @Override
    public void transformPage(View view, float position) {
        // The pager is taken from the first page's parent and kept for later calls.
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }
        int leftInScreen = view.getLeft() - viewPager.getScrollX();//view相对于左边的距离
        int centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2;//view的中心坐标相对于ViewPager的坐标
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;//view中心相对于ViewPager中心的偏移量
        // Example: with a pager 1000 px wide and a page centre 500 px right of the pager centre,
        // 500*0.1/1000=0.05, giving scale 0.95; a centred page keeps scale 1.
        float offsetRate = (float) offsetX * 0.1F / viewPager.getMeasuredWidth();

        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
