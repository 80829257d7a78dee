/*
 * Robolectric tests for the mixmedia14 module. They cover the home screen inside MainActivity and
 * the column detail screen, plus direct checks of its grid, VOD, newest and live program adapters.
 * loaded waits for the list's private loading flag to clear, then lays the window out at 320x470
 * pixels so header and rows exist. Header views are read through the adapter's private headerView
 * field, and started takes the next activity start recorded on the application. Each test gets a
 * new server; some tests stop it to show cached data or route a reply to an empty array.
 */
package com.zenbefen.android.factory;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMedia14NewestAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle14GridAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle14LiveProgramAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle14VodAdapter;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle14LiveProgramFragment;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.stubserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModMixMedia14Test {

    ContentServer server;

    @Before
    public void setUp() {
        server = ContentServer.start();
        ConfigureUtils.config_map.put("host", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Activity loaded(Activity a) {
        RecyclerViewLayout rv = a.findViewById(R.id.mix_media14_rv);
        // getField reads the private field by name, so a rename in RecyclerViewLayout only fails
        // when the test runs.
        Waits.until(() -> !(Boolean) getField(rv, "loading"));
        View d = a.getWindow().getDecorView();
        d.measure(makeMeasureSpec(320, EXACTLY), makeMeasureSpec(470, EXACTLY));
        d.layout(0, 0, 320, 470);
        return a;
    }

    static Activity home() {
        return loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static RecyclerView list(Activity a) {
        return ((RecyclerViewLayout) a.findViewById(R.id.mix_media14_rv)).getRecyclerview();
    }

    static BaseSimpleRecycleAdapter grid(Activity a) {
        return (BaseSimpleRecycleAdapter) list(a).getAdapter();
    }

    static <T extends View> T header(Activity a, int id) {
        return ((View) getField(grid(a), "headerView")).findViewById(id);
    }

    static int count(Activity a, int id) {
        return ((ViewGroup) header(a, id)).getChildCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The started screen's short class name and the extras' values. */
    static String started(String... keys) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        // With nothing started it returns null, and the next line throws.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName());
        for (String k : keys) {
            s.append(' ').append(i.getStringExtra(k));
        }
        return s.toString();
    }

    static void scrollToEnd(Activity a) {
        // Scrolling to the last position makes the list ask for the next page; loaded then waits
        // for that request to finish.
        list(a).scrollToPosition(grid(a).getItemCount() - 1);
        loaded(a);
    }

    /**
     * Returns the index of the single enabled dot, -1 when none is enabled, and fails if two are.
     */
    static int dot(Activity a) {
        ViewGroup dots = header(a, R.id.mix_media14_header_vp_notice_group);
        int on = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isEnabled()) {
                assertEquals(-1, on);
                on = i;
            }
        }
        return on;
    }

    static void rotate() {
        // 5 s of looper time moves the slides on by one page, as the tests below count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    }

    @Test
    public void homeShowsSlidesNewestAndPagedChannels() {
        Activity a = home();
        assertEquals(3, count(a, R.id.mix_media14_header_vp_notice_group));
        // Three slides, so three dots, with the first one on.
        assertEquals(0, dot(a));
        rotate();
        assertEquals(1, ((ViewPager) header(a, R.id.mix_media14_header_vp)).getCurrentItem());
        assertEquals(1, dot(a));
        ViewGroup newest = header(a, R.id.mix_media14_header_newest_list);
        assertEquals(3, newest.getChildCount());
        assertEquals("城市记忆", text(newest.getChildAt(0), R.id.mix_media_header_newest_item_name));
        // 20 channel items on the first page; the second page adds 4, giving 24.
        assertEquals(20, grid(a).getAdapterItemCount());
        scrollToEnd(a);
        assertEquals(24, grid(a).getAdapterItemCount());
    }

    @Test
    public void cachedPagesShowWhenTheNetworkFailsAndEmptyOnlyWhenAllAreEmpty() {
        // The first home screen fills the caches; the one built after the server stops shows them.
        home();
        server.stop();
        Activity a = home();
        assertEquals(3, count(a, R.id.mix_media14_header_vp_notice_group));
        assertEquals(3, count(a, R.id.mix_media14_header_newest_list));
        assertEquals(20, grid(a).getAdapterItemCount());

        // setUp starts a new server and points the host at it again.
        setUp();
        server.route("mixmedia/broadcast", r -> "[]");
        server.route("mixmedia/channel", r -> "[]");
        RecyclerViewLayout rv = home().findViewById(R.id.mix_media14_rv);
        // The column reply still has data, so the empty view stays hidden. Only when every source
        // is empty does it show the no-data text.
        assertEquals(View.GONE, rv.getChildAt(1).getVisibility());
        server.route("mixmedia/column", r -> "[]");
        rv = home().findViewById(R.id.mix_media14_rv);
        assertEquals("暂无数据", ((TextView) rv.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, rv.getChildAt(1).getVisibility());
    }

    @Test
    public void tapsOpenContentWebViewOrDetail2() {
        Activity a = home();
        ((ViewGroup) header(a, R.id.mix_media14_header_vp)).getChildAt(0).findViewById(R.id.mixmedia14_slide_item_img).performClick();
        assertEquals(".NewsDetailStyle5Activity news 101 城市地铁新线今日开通", started("sign", "id", "title"));

        // Builds and binds a grid holder directly. Item 1 has no supported target and only toasts;
        // item 3 opens the web dialog with its link.
        RecyclerView.ViewHolder h = grid(a).createViewHolder(list(a), 0);
        grid(a).bindViewHolder(h, 1);
        h.itemView.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("暂不支持该页面", ShadowToast.getTextOfLatestToast());
        grid(a).bindViewHolder(h, 3);
        h.itemView.performClick();
        assertEquals(".comp.WebViewDialogActivity http://live.example.com/3", started("key_alert_link"));

        ((ViewGroup) header(a, R.id.mix_media14_header_newest_list)).getChildAt(0).performClick();
        // A newest item opens the column detail screen with the module sign, the column id and its
        // name.
        assertEquals(".ModMixMediaStyle14Detail2Activity mixmedia14 c1 城市记忆", started("sign", "id", "name"));
    }

    @Test
    public void detail2ShowsTheColumnPagedAndCached() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModMixMediaStyle14Detail2Activity.class)
                .putExtra("sign", "mixmedia14").putExtra("id", "c1").putExtra("name", "城市记忆");
        Activity a = loaded(Robolectric.buildActivity(ModMixMediaStyle14Detail2Activity.class, intent).setup().get());
        // The action bar is a private field of the first fragment, and its title view is a private
        // field of the bar.
        Object bar = getField(((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0), "actionBar");
        assertEquals("城市记忆", ((TextView) getField(bar, "titleView")).getText().toString());
        assertEquals(2, count(a, R.id.mix_media14_header_vp_notice_group));
        View h = getField(grid(a), "headerView");
        assertEquals("城市记忆 · 最新", text(h, R.id.mix_media14_header_newest_tv));
        assertEquals(3, count(a, R.id.mix_media14_header_newest_list));
        assertEquals("城市记忆", text(h, R.id.mix_media14_header_channel_tv));
        assertEquals(20, grid(a).getAdapterItemCount());
        scrollToEnd(a);
        // The second page of the column adds 2: 20 becomes 22.
        assertEquals(22, grid(a).getAdapterItemCount());

        // With the server down, a new detail screen shows the cached newest list and first page.
        server.stop();
        a = loaded(Robolectric.buildActivity(ModMixMediaStyle14Detail2Activity.class, intent).setup().get());
        assertEquals(3, count(a, R.id.mix_media14_header_newest_list));
        assertEquals(20, grid(a).getAdapterItemCount());
    }

    @Test
    public void detail2OfAProgrammeShowsItsColumnOnceAfterTurning() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModMixMediaStyle14Detail2Activity.class)
                .putExtra("sign", "mixmedia14").putExtra("id", "v101").putExtra("name", "城市记忆 第1集");
        ActivityController<ModMixMediaStyle14Detail2Activity> c = Robolectric.buildActivity(ModMixMediaStyle14Detail2Activity.class, intent).setup();
        assertEquals(20, grid(loaded(c.get())).getAdapterItemCount());
        // After a rebuild the programme's column is still one page of 20.
        assertEquals(20, grid(loaded(c.recreate().get())).getAdapterItemCount());
        // Only one fragment after the rebuild, so the column was not added a second time.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void rotationIndexGrowsAndDotsWrap() {
        Activity a = home();
        ViewPager vp = header(a, R.id.mix_media14_header_vp);
        rotate();
        rotate();
        rotate();
        // The pager index keeps growing past the slide count while the dots wrap modulo 3: index 3
        // shows dot 0, index 4 shows dot 1.
        assertEquals(3, vp.getCurrentItem());
        assertEquals(0, dot(a));
        rotate();
        assertEquals(4, vp.getCurrentItem());
        assertEquals(1, dot(a));
    }

    @Test
    public void aFullPageKeepsLoadMoreAndAnEmptyOneEndsIt() {
        Activity a = home();
        RecyclerViewLayout rv = a.findViewById(R.id.mix_media14_rv);
        // A full first page of 20 keeps loading more enabled.
        assertTrue(getField(rv, "pullLoadEnable"));
        server.route("mixmedia/channel", r -> "[]");
        scrollToEnd(a);
        assertEquals(20, grid(a).getAdapterItemCount());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // An empty next page shows the end toast, adds nothing and turns loading more off.
        assertFalse(getField(rv, "pullLoadEnable"));
    }

    static int mark(View v) {
        // The resource id the mark's drawable was created from.
        return shadowOf(((ImageView) v.findViewById(R.id.mixmedia_header_grid_item_mark)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveGridShowsNameProgrammeAndPlayMark() {
        Application app = RuntimeEnvironment.getApplication();
        // Channel 21 is stored as the playing live channel, and the service flags say live audio
        // is playing, so row 0 gets the playing audio icon.
        app.getSharedPreferences("settings", 0).edit().putString("live_play_id", "21").commit();
        AudioService.playing = true;
        AudioService.MODE = "live";
        ModMixMediaStyle14GridAdapter adapter = new ModMixMediaStyle14GridAdapter(app, ConfigureUtils.getModuleData("mixmedia14"));
        adapter.appendData(MixMediaJsonParse.getLiveData("[{id:'21',name:'频道21',program:'午间新闻',audio_only:'1'},{id:'22',audio_only:'1'},{id:'1',audio_only:'0'}]"));
        View v = adapter.getView(0, null, null);
        assertEquals("频道21", text(v, R.id.mixmedia_header_grid_item_name));
        assertEquals("午间新闻", text(v, R.id.mixmedia_header_grid_item_curname));
        assertEquals(R.drawable.mixmedia14_audio_play_icon2, mark(v));
        // Audio channel 22 is not the one playing, so it gets the plain audio icon; audio_only 0
        // gets the video icon.
        assertEquals(R.drawable.mixmedia14_audio_play_icon, mark(adapter.getView(1, null, null)));
        assertEquals(R.drawable.mixmedia14_video_play_icon, mark(adapter.getView(2, null, null)));
        // Reset because the static flag outlives the test.
        AudioService.playing = false;
    }

    @Test
    public void vodRowsShowTwoCellsWithDatesAndOpenDetail2() {
        Application app = RuntimeEnvironment.getApplication();
        // Two VOD items that the adapter shows as one row of two cells.
        List<VodBean> row = MixMediaJsonParse.getVodList("[{id:'v1',name:'第v1集'},{id:'v2',name:'第v2集',content_update_time:'1716000000'}]");
        ModMixMediaStyle14VodAdapter adapter = new ModMixMediaStyle14VodAdapter(app, ConfigureUtils.getModuleData("mixmedia14"));
        adapter.appendData(new ArrayList<>(Arrays.asList(row)));
        View v = adapter.getView(0, null, null);
        assertEquals("第v1集", text(v, R.id.mixmedia_list_item4_db_text1));
        // The second item's update time, in seconds times 1000, formatted with the same pattern in
        // the default time zone.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(1716000000000L)), text(v, R.id.mixmedia_list_item4_db_text4));
        v.findViewById(R.id.mixmedia_list_item4_db_layout2).performClick();
        assertEquals(".ModMixMediaStyle14Detail2Activity mixmedia14 v2 第v2集", started("sign", "id", "name"));
        // A second row with only one item hides its second cell; binding the same view v again as
        // row 0 must show that cell again.
        adapter.appendData(new ArrayList<>(Arrays.asList(row.subList(0, 1))));
        assertEquals(View.INVISIBLE, adapter.getView(1, v, null).findViewById(R.id.mixmedia_list_item4_db_layout2).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(0, v, null).findViewById(R.id.mixmedia_list_item4_db_layout2).getVisibility());
    }

    @Test
    public void newestAdapterKeepsTheListHandedToItAgain() {
        ArrayList<VodBean> list = new ArrayList<>();
        // The adapter is given list, then the same list is filled and passed to appendData; the
        // count must be 1, not 2.
        ModMixMedia14NewestAdapter adapter = new ModMixMedia14NewestAdapter(RuntimeEnvironment.getApplication(), "mixmedia14", list);
        list.addAll(MixMediaJsonParse.getVodList("[{id:'v1',name:'第v1集'}]"));
        adapter.appendData(list);
        assertEquals(1, adapter.getCount());
    }

    /**
     * Every entry starts at the same time of day; the dates string is also used as the title.
     */
    static PlayBean play(String dates, String zhiPlay) {
        PlayBean b = new PlayBean();
        b.setStime("08:00");
        b.setTitle(dates);
        b.setDates(dates);
        b.setStart_time("08:00");
        b.setDisplay("1");
        b.setZhi_play(zhiPlay);
        return b;
    }

    static int color(View row) {
        return ((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor();
    }

    @Test
    public void programListMarksLiveSelectedAndFutureRows() {
        ModMixMediaStyle14LiveProgramAdapter adapter = new ModMixMediaStyle14LiveProgramAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(play("2020-01-01", "1"), play("2020-01-02", "0"), play("2999-01-01", "0")), ConfigureUtils.getModuleData("mixmedia14"));
        // Row 1 is the selected one. canSeeBack true lets past rows keep the normal color. Row 0
        // is live and grey, row 1 is playing and red, and the future row 2 is light grey with its
        // mark hidden.
        adapter.setSelected(1);
        ModMixMediaStyle14LiveProgramFragment.canSeeBack = true;
        View live = adapter.getView(0, null, null);
        assertEquals("08:00", text(live, R.id.item_time));
        assertEquals("2020-01-01", text(live, R.id.item_name));
        assertEquals("直播中", text(live, R.id.item_mark));
        assertEquals(0xff666666, color(live));
        View playing = adapter.getView(1, null, null);
        assertEquals("正在播放", text(playing, R.id.item_mark));
        assertEquals(0xffef4850, color(playing));
        View future = adapter.getView(2, null, null);
        assertEquals(View.INVISIBLE, future.findViewById(R.id.item_mark).getVisibility());
        assertEquals(0xffb4b4b4, color(future));
        ModMixMediaStyle14LiveProgramFragment.canSeeBack = false;
        // With canSeeBack off, the past live row turns the same light grey as a future row.
        assertEquals(0xffb4b4b4, color(adapter.getView(0, null, null)));
    }
}
