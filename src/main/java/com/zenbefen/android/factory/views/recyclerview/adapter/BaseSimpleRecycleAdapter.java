/*
 * Keeps items in a list and puts an optional header view in front of them at adapter position 0.
 * The RecyclerView callbacks turn adapter positions into item positions by subtracting the header
 * count, then call the abstract create and bind hooks. While attached, it keeps the RecyclerView
 * so binds can be told whether the list is scrolling. In a grid, it makes the header span the
 * whole row.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over items with an optional header row in front. Subclasses create and bind the item
 * rows through the 3-argument hooks, which get positions in items.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Using this value keeps the header type apart from the 0 that all item rows get.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected Context mContext;
    /**
     * This is a raw list: subclasses cast elements to their own item type.
     */
    protected List items = new ArrayList();
    private View headerView;
    private RecyclerView recyclerView;

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    /** The holder of the header view. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot);

    public void onBindViewHolder(VH holder, int position, boolean isScrolling) {
    }

    public void setHeaderView(View view) {
        headerView = view;
        // Giving the header full width and wrap-content height makes it span the list whatever its
        // own params were. The view must not be null.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * Counts items only, not the header. RecyclerViewLayout uses this to tell whether the list is
     * empty.
     */
    public int getAdapterItemCount() {
        return items.size();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header. Without one, every position is an item.
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type always wraps the same header view, so only one header holder should
        // exist at a time.
        return viewType == TYPE_HEADER ? getViewHolder(headerView) : onCreateViewHolder(parent, viewType, false);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The header is never bound, so its content is set by whoever builds the view.
        if (position >= headerCount()) {
            // For example, with a header, adapter position 3 binds item 2. The flag is true while
            // the list is dragged or settling, and false before attach.
            onBindViewHolder(holder, position - headerCount(), recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** In a grid the header takes the whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        // The view is kept so that onBindViewHolder can read the scroll state.
        recyclerView = view;
        if (view.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) view.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span; each item takes one.
                    return position < headerCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
