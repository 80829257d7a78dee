/*
 * A callback that RecyclerViewLayout calls to fetch a page into the given list.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

public interface RecyclerDataLoadListener {

    /** isRefresh: load the first page again; else the next page. */
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
