/*
 * Reports the start and end of a touch to one listener before the pager handles the event; the
 * pager's own swiping and its return value are unchanged.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listener when a finger touches it and when the touch ends.
 */
public class SlideViewPager extends ViewPager {

    /**
     * Must be set before the first touch, because dispatchTouchEvent calls it without a null
     * check.
     */
    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        onDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer index, and the ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP of extra fingers match no case here, so only the first finger down and
        // the final up or cancel are reported.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDispatchTouchEventListener.onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
            // A gesture that a parent takes over ends in ACTION_CANCEL, so it still produces
            // onTouchUp.
            case MotionEvent.ACTION_CANCEL:
                onDispatchTouchEventListener.onTouchUp();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener {
        void onTouchDown();

        void onTouchUp();
    }
}
