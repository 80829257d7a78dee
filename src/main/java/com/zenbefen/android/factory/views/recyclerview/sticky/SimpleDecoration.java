/*
 * Draws group headers over the list in two passes. getItemOffsets leaves groupHeight of space
 * above each item where the listener names a group. onDrawOver draws each visible group's header
 * in that space, then draws the top item's group header pinned at the top. The listener supplies
 * group starts and header views; the Builder supplies the header height.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

/**
 * Sticky group headers: a header above each item that starts a group, and the header of the group
 * the top item belongs to pinned at the top, pushed up by the next group's header.
 */
public class SimpleDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    /**
     * Set only through the Builder. If it is never set, it stays 0 and no header space or header
     * shows.
     */
    private int groupHeight;

    private SimpleDecoration(PowerGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only rows that start a group get the header space above them.
        if (listener.getGroupName(parent.getChildAdapterPosition(view)) != null) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each header is drawn in the gap that getItemOffsets left above its row.
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (listener.getGroupName(position) != null) {
                drawHeader(c, parent, position, child.getTop() - groupHeight);
            }
        }
        if (count == 0) {
            return;
        }
        // the group of the top item starts at or above it
        int start = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Walks back to the nearest group start. For example, if the top row is 7 and group starts
        // are at 5 and 9, the pinned header is group 5.
        while (start >= 0 && listener.getGroupName(start) == null) {
            start--;
        }
        // There is no group at or above the top row, so nothing is pinned.
        if (start < 0) {
            return;
        }
        int top = 0;
        // If the second row starts a group, its header sits at next.getTop() - groupHeight.
        // Keeping the pinned header's bottom above that line pushes it up. For example, with a
        // height of 40 and next.getTop() = 60, top becomes -20.
        if (count > 1) {
            View next = parent.getChildAt(1);
            if (listener.getGroupName(parent.getChildAdapterPosition(next)) != null) {
                top = Math.min(0, next.getTop() - 2 * groupHeight);
            }
        }
        drawHeader(c, parent, start, top);
    }

    private void drawHeader(Canvas c, RecyclerView parent, int position, int top) {
        // The header view is asked for on every frame, and it is measured and laid out each time
        // because it is not attached to any parent.
        View header = listener.getGroupView(position);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, width, groupHeight);
        c.save();
        // Shifts the drawing to the list's left padding and to the header's vertical position.
        c.translate(parent.getPaddingLeft(), top);
        // on an opaque ground, so the rows under the pinned header don't show through it
        c.clipRect(0, 0, width, groupHeight);
        c.drawColor(Color.WHITE);
        header.draw(c);
        c.restore();
    }

    /**
     * Builds a decoration for a listener. setGroupHeight should come before build, because the
     * decoration reads the height on every draw.
     */
    public static class Builder {
        private final SimpleDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new SimpleDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        public SimpleDecoration build() {
            return decoration;
        }
    }
}
