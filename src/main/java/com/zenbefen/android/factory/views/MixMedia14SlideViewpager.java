/*
 * Measures each attached page at its natural height and then sizes the pager to the tallest one,
 * because a plain ViewPager does not size itself to its content.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The slide pager of the mix-media 14 header. It is as high as its tallest page, since the pages
 * are sized by the slide adapter.
 */
public class MixMedia14SlideViewpager extends ViewPager {

    public MixMedia14SlideViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With an UNSPECIFIED height, each page reports the height it needs rather than the
            // pager's own height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // If there are no pages yet, the height is 0. Only pages the ViewPager currently holds as
        // children are counted.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
