/*
 * Adds no behaviour: every layout decision is GridLayoutManager's, with spanCount fixed at
 * construction.
 */
package com.zenbefen.android.factory.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A vertical grid of a fixed number of columns. */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
