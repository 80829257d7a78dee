/*
 * The list-side calls a loader uses to finish a load and to stop further paging.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/** The list a load call works for: it ends the load by showing a state. */
public interface RecyclerListener {

    void showData(boolean show);

    void showEmpty();

    void showFailure();

    void setPullLoadEnable(boolean enable);
}
