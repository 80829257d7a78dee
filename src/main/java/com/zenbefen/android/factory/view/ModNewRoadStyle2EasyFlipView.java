/*
 * Stacks two child views in a FrameLayout and keeps exactly one of them visible.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two faces, the front (first child) and the back (second child), one shown at a time; the front
 * shows first.
 */
public class ModNewRoadStyle2EasyFlipView extends FrameLayout {

    public ModNewRoadStyle2EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must give at least two children. Hiding the second child once inflation
        // finishes is what makes the front show first.
        getChildAt(1).setVisibility(GONE);
    }

    /** Shows the hidden face and hides the shown one. */
    public void flipTheView() {
        View front = getChildAt(0);
        // Only the front's visibility is checked; the back is always set to the opposite state.
        boolean frontShown = front.getVisibility() == VISIBLE;
        front.setVisibility(frontShown ? GONE : VISIBLE);
        getChildAt(1).setVisibility(frontShown ? VISIBLE : GONE);
    }
}
