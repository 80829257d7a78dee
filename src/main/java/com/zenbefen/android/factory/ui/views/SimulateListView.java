/*
 * Mirrors a ListAdapter into plain child views: setAdapter moves the data observer to the new
 * adapter and fills, and each onChanged clears and rebuilds every row through fill.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that shows every row of its adapter at once (for use inside a scrolling list),
 * and rebuilds them when the adapter's data changes.
 */
public class SimulateListView extends LinearLayout {

    private ListAdapter adapter;
    /**
     * A single instance, so the same object that was registered can later be unregistered when the
     * adapter is replaced.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public SimulateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaching the old adapter keeps its later changes from triggering refills of this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        // All rows are dropped and rebuilt with a null convertView, so nothing is recycled and the
        // cost grows with the row count on every change.
        removeAllViews();
        // An adapter with no rows leaves the layout with no children.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
