/*
 * Runs RecyclerViewLayout through one refresh and paging cycle with a header and a simple text
 * adapter. It records every load request and every bound position. The layout is attached to a
 * set-up activity so that it is measured and laid out. The main looper is idled after data changes
 * so that layout and end-of-list callbacks run before each check.
 */
package com.zenbefen.android.factory.views.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewLayoutTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Integer> bound = new ArrayList<>();

    /**
     * Rows are 20px TextViews, so a three-row page leaves the list's end on screen.
     */
    private BaseSimpleRecycleAdapter<RVBaseViewHolder> adapter(final Context context) {
        return new BaseSimpleRecycleAdapter<RVBaseViewHolder>(context) {
            @Override
            public RVBaseViewHolder getViewHolder(View view) {
                return new RVBaseViewHolder(view);
            }

            @Override
            public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
                TextView row = new TextView(context);
                row.setHeight(20);
                return new RVBaseViewHolder(row);
            }

            @Override
            public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
                super.onBindViewHolder(holder, position, isScrolling);
                // Positions here index items: three items bind 0, 1 and 2 while getItemCount
                // reports 4, so the header does not pass through this method.
                bound.add(position);
                ((TextView) holder.itemView).setText((String) items.get(position));
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Child 1 of the layout is its state text; when it is hidden the list is showing, and "list"
     * is returned.
     */
    private static String state(RecyclerViewLayout layout) {
        TextView stateView = (TextView) layout.getChildAt(1);
        return stateView.getVisibility() == View.VISIBLE ? stateView.getText().toString() : "list";
    }

    @Test
    public void refreshLoadMoreAtTheEndAndStates() {
        // setup() takes the activity through resume, so the layout is attached to a window once
        // setContentView runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewLayout layout = new RecyclerViewLayout(activity);
        TextView header = new TextView(activity);
        layout.setHeaderView(header);
        BaseSimpleRecycleAdapter<RVBaseViewHolder> adapter = adapter(activity);
        layout.setAdapter(adapter);
        layout.setListLoadCall(new RecyclerDataLoadListener() {
            @Override
            public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
                calls.add(isRefresh ? "refresh" : "more");
            }
        });
        activity.setContentView(layout);

        // startRefresh asks for a refresh at once, before any data exists, and shows the loading
        // text.
        layout.startRefresh();
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals("正在加载…", state(layout));

        // A short first page: the list's end is on screen, so the next page is asked for once.
        adapter.appendData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        layout.setPullLoadEnable(true);
        layout.showData(true);
        // Idling runs the layout pass, which binds the three rows and, since the end is visible,
        // fires one load-more.
        idle();
        assertEquals("list", state(layout));
        assertEquals(4, adapter.getItemCount());
        // The header is placed inside the RecyclerView and counted as one extra item.
        assertSame(layout.getRecyclerview(), header.getParent());
        assertEquals(Arrays.asList(0, 1, 2), bound);
        assertEquals(Arrays.asList("refresh", "more"), calls);

        // While that load runs, and once paging is off, reaching the end asks for nothing.
        adapter.appendData(new ArrayList<>(Arrays.asList("d")));
        idle();
        layout.setPullLoadEnable(false);
        layout.showData(false);
        adapter.appendData(new ArrayList<>(Arrays.asList("e")));
        idle();
        assertEquals(Arrays.asList("refresh", "more"), calls);

        layout.showEmpty();
        assertEquals("暂无数据", state(layout));
        // A tap on the empty text starts no load, so calls stays at two.
        layout.getChildAt(1).performClick();
        assertEquals(2, calls.size());

        // A tap on the failure text refreshes; the list has items, so it shows under the circle.
        layout.showFailure();
        assertEquals("加载失败，点击重试", state(layout));
        layout.getChildAt(1).performClick();
        assertEquals(Arrays.asList("refresh", "more", "refresh"), calls);
        assertEquals("list", state(layout));
    }
}
