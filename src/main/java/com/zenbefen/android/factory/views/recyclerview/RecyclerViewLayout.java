/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and puts a centred state text on top of it.
 * Pull-to-refresh, scrolling to the end, startRefresh and a tap on the failure text all go through
 * load. load sets the loading flag and calls the listener. The listener reports back through
 * showData, showEmpty or showFailure, and each of those clears the flag. The adapter and header
 * can be set in either order, because each setter passes the header on when the other one is
 * already present.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A list with an optional header, pull-to-refresh and load-more at its end, and a loading, empty
 * or failure text in its place. Each load calls onLoadMore(this, isRefresh) and lasts until the
 * caller shows a state (showData, showEmpty or showFailure); meanwhile no other load starts.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView stateView;
    private RecyclerDataLoadListener listener;
    private BaseSimpleRecycleAdapter adapter;
    private View headerView;
    /**
     * When this is false, reaching the end of the list never triggers a load. The caller turns it
     * off when there are no more pages.
     */
    private boolean pullLoadEnable;
    /**
     * This is set by load and cleared only by showData or showState, so a listener that never
     * reports back blocks all later load-more calls.
     */
    private boolean loading;
    /**
     * This is true only while the failure text is showing, and it enables tap-to-retry.
     */
    private boolean failed;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Pull-to-refresh stays off until setPullRefreshEnable(true) is called.
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading flag is not checked here, so a pull can start a refresh while a
                // load-more is still running.
                load(true);
            }
        });
        addView(swipeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.GRAY);
        stateView.setTextSize(15);
        stateView.setVisibility(GONE);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty or loading text does nothing; only the failure text retries.
                if (failed) {
                    startRefresh();
                }
            }
        });
        addView(stateView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This fires while scrolling down, or when dy is 0 as RecyclerView reports after a
                // layout. It only fires once the list can no longer scroll down, so a short list
                // that fits on screen may load its next page straight away.
                if (pullLoadEnable && !loading && dy >= 0 && !view.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
    }

    private void load(boolean isRefresh) {
        loading = true;
        // With no listener set, the loading flag stays true and load-more stays blocked.
        if (listener != null) {
            listener.onLoadMore(this, isRefresh);
        }
    }

    /** Loads the first page: the loading text shows while the list is empty, else the refresh circle. */
    public void startRefresh() {
        // An empty list, or one with no adapter yet, shows the loading text in its place. A list
        // that already has items keeps showing them under the refresh circle.
        if (adapter == null || adapter.getAdapterItemCount() == 0) {
            showState(R.string.base_loading, false);
        } else {
            showData(true);
            // This comes after showData, because showData clears the refresh circle.
            swipeLayout.setRefreshing(true);
        }
        // Loading the first page again passes isRefresh = true to the listener.
        load(true);
    }

    /**
     * Hides the list and shows the given text. failure is true only for showFailure, and it is
     * what makes the text tappable.
     */
    private void showState(int textRes, boolean failure) {
        loading = false;
        failed = failure;
        swipeLayout.setRefreshing(false);
        swipeLayout.setVisibility(GONE);
        stateView.setText(textRes);
        stateView.setVisibility(VISIBLE);
    }

    /** Shows the list (the flag is not used: every call ends the load). */
    @Override
    public void showData(boolean show) {
        loading = false;
        failed = false;
        swipeLayout.setRefreshing(false);
        swipeLayout.setVisibility(VISIBLE);
        stateView.setVisibility(GONE);
    }

    @Override
    public void showEmpty() {
        showState(R.string.base_empty, false);
    }

    /** The failure text; a tap on it refreshes. */
    @Override
    public void showFailure() {
        showState(R.string.base_failure, true);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        swipeLayout.setEnabled(enable);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(View view) {
        headerView = view;
        // If there is no adapter yet, the header is kept and passed on in setAdapter.
        if (adapter != null) {
            adapter.setHeaderView(view);
        }
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        // A header set earlier is handed to the new adapter before it is attached.
        if (headerView != null) {
            adapter.setHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set a grid manager before setAdapter. The adapter installs the full-width header span only
     * when it is attached.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }
}
