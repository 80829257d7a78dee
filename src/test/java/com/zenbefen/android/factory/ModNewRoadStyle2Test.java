/*
 * Robolectric tests drive MainActivity with a one-entry menu, so the road-condition screen is the
 * only module, against a local ContentServer whose URL becomes the configured host. Each test
 * opens the activity and advances the main looper, then checks map markers, list rows, toasts and
 * started intents. The helpers read the shared activity field, so view, text, list, map and marker
 * only work after open, openList or openListWithoutTheMapsCache has set it. Tests that change
 * server data or routes do so before opening, so the first load already sees the change.
 */
package com.zenbefen.android.factory;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Road2Bean;
import com.zenbefen.android.factory.comp.WebViewDialogActivity;
import com.zenbefen.android.factory.db.CacheDb;
import com.zenbefen.android.factory.modnewroadstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.stubserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModNewRoadStyle2Test {
    /**
     * Started fresh for every test and stopped in tearDown, so routes and data edits made by one
     * test never reach the next.
     */
    private ContentServer server;
    /**
     * Replaced on each open; earlier activities are not destroyed, and the helpers always look at
     * the newest one.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        server = ContentServer.start();
        // The module builds its request URLs and its cache keys from this host through
        // ConfigureUtils.getUrl, so pointing the host elsewhere also changes which cache row is
        // read.
        ConfigureUtils.config_map.put("host", server.url());
        ConfigureUtils.config_map.put("menu", "[\"newroad2\"]");
        // The chained assignment blanks all three statics. Later tests then start without a stored
        // place, and the locate test's fallback only sees the values it sets itself.
        Variable.LOCATION_CITY_NAME = Variable.LAT = Variable.LNG = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100); // the list joins a second after the map
    }

    private void idle(long ms) {
        // Robolectric's paused main looper runs posted tasks only when told. idleFor moves the
        // fake clock forward and runs whatever falls due, so delayed posts fire without real
        // waiting; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Depth-first, pre-order search that checks the root before its children and stops at the
     * first match. A leaf view that does not match gives null.
     */
    private static View find(View v, Predicate<View> p) {
        View found = p.test(v) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), p);
        }
        return found;
    }

    private View text(String text) {
        // Because of isShown, a TextView on the hidden face of the flip layout never matches. So a
        // non-null result also proves the text is visible.
        return find(activity.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private RecyclerView list() {
        // Takes the first RecyclerViewLayout in the window; if none is present, the cast result is
        // null and getRecyclerview throws.
        return ((RecyclerViewLayout) find(activity.getWindow().getDecorView(), v -> v instanceof RecyclerViewLayout)).getRecyclerview();
    }

    /** Lays the screen out; the list's rows as "title address", "+" where a group header is above. */
    private String rows() {
        View d = activity.getWindow().getDecorView();
        // The window gets an exact 1080x2400 pass so the RecyclerView attaches its rows and
        // computes their decorations. Only rows that fit within 2400 px are counted as children.
        d.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(2400, EXACTLY));
        d.layout(0, 0, 1080, 2400);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            // A 45 dp top decoration marks a row drawn under a sticky group header; any other
            // height means an ordinary row. For example, "+延安路 延安路解放路口" is the first row of its
            // group.
            rows.add((list().getLayoutManager().getTopDecorationHeight(row) == Util.dip2px(45) ? "+" : "")
                    + ((TextView) row.findViewById(R.id.road_condition2_list_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.road_condition2_list_item_address)).getText());
        }
        // List.toString gives the "[a, b]" form that the tests compare against.
        return rows.toString();
    }

    private void openList(int rows) {
        open();
        // Tapping the search field flips to the list face, which starts the list load.
        view(R.id.road2_search_edit).performClick();
        // Counts adapter items, not rows laid out on screen.
        Waits.until(() -> listCount() == rows);
    }

    /** As openList(6), but the map's reply, cached under the list's URL, is dropped first: the list shows its own reply only. */
    private void openListWithoutTheMapsCache() {
        // open() is not used here because its idle(1100) would let the list load, and read the
        // cache, before the delete below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Six markers means the map's reply has arrived and been cached.
        Waits.until(() -> map().getMarkers().size() == 6);
        // Deleting every row of the cache table means the list cannot show the map's cached reply
        // first.
        CacheDb.getInstance(activity).getWritableDatabase().delete("cache", null, null);
        // Lets the list's delayed start run against the emptied cache.
        idle(1100);
        view(R.id.road2_search_edit).performClick();
        Waits.until(() -> listCount() == 6);
    }

    private int listCount() {
        return list().getAdapter().getItemCount();
    }

    private BaiduMap map() {
        return ((MapView) view(R.id.road2_condition_mapview)).getMap();
    }

    private Marker marker(String title) {
        for (Marker m : map().getMarkers()) {
            // Each marker carries its Road2Bean under "data" in its extra-info bundle. The loop
            // returns the first marker whose bean title matches, else null.
            if (((Road2Bean) m.getExtraInfo().getSerializable("data")).getTitle().equals(title)) {
                return m;
            }
        }
        return null;
    }

    private void search(String keyword) {
        ((EditText) view(R.id.road2_search_edit)).setText(keyword);
        // Pressing the action button sends whatever keyword the field holds, including an empty
        // one.
        view(R.id.road2_search_action).performClick();
    }

    @Test
    public void opensOnMapAndFlipsToListAndBack() {
        open();
        View front = view(R.id.road_condition2_layout_front), back = view(R.id.road_condition2_layout_back);
        // The menu is the parent of the "地图" TextView. Its child 0 is the icon and child 1 is the
        // text, and tapping the menu flips between the two faces.
        ViewGroup menu = (ViewGroup) find(activity.getWindow().getDecorView(), v -> v instanceof TextView && "地图".equals(((TextView) v).getText())).getParent();
        View icon = menu.getChildAt(0), text = menu.getChildAt(1);
        assertTrue(front.isShown() && !back.isShown() && icon.isShown() && !text.isShown());
        menu.performClick();
        // 300 ms lets the flip animation finish before the faces' visibility is checked.
        idle(300);
        assertTrue(!front.isShown() && back.isShown() && !icon.isShown() && text.isShown());
        menu.performClick();
        idle(300);
        assertTrue(front.isShown() && icon.isShown());
        // A tap on the search field flips to the list with no idle needed.
        view(R.id.road2_search_edit).performClick();
        assertTrue(back.isShown() && text.isShown());

        JSONObject modules = JSON.parseObject(ConfigureUtils.config_map.get("module"));
        // Edits the module config in place so that default_show_is_list "1" makes the next open
        // start on the list face.
        modules.getJSONObject("newroad2").getJSONObject("attrs").put("default_show_is_list", "1");
        ConfigureUtils.config_map.put("module", modules.toJSONString());
        open();
        assertTrue(view(R.id.road_condition2_layout_back).isShown() && text("地图") != null);
    }

    @Test
    public void searchShowsMatchesOnlyAndClearingBringsAllBack() throws Exception {
        openListWithoutTheMapsCache();
        search("路口");
        Waits.until(() -> listCount() == 2);
        // Both matches are first in their own group, so each row carries a header.
        assertEquals("[+延安路 延安路解放路口, +文三路 文三路学院路口]", rows());
        view(R.id.road2_search_cancel).performClick();
        Waits.until(() -> listCount() == 6);
        Thread.sleep(300); // the cancel reloads twice (setText("") reloads too): both reach the server first

        AtomicInteger sent = new AtomicInteger();
        // Replaces the list endpoint with a counter; any request sent with an empty keyword would
        // raise it above 0.
        server.route("newroad/location_list", r -> sent.incrementAndGet() + "");
        view(R.id.road2_search_action).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // Real time lets any request reach the server; idle(0) then runs any callbacks already
        // posted, so a count of 0 shows nothing was sent.
        Thread.sleep(300);
        idle(0);
        assertEquals(0, sent.get());
    }

    @Test
    public void listHasStickyHeadersFromSortTitles() {
        openList(6);
        // Headers appear at rows 1, 3 and 5: the first row of each two-road group.
        assertEquals("[+延安路 延安路解放路口, 解放路 解放路东段, +文三路 文三路学院路口, 天目山路 天目山路古荡段, "
                + "+江南大道 江南大道西兴段, 滨盛路 滨盛路长河段]", rows());
    }

    @Test
    public void listShowsTheCacheWhenTheNetworkFailsElseTheFailureView() {
        // Port 1 on localhost refuses connections, so every request fails and the module falls
        // back to its cache.
        ConfigureUtils.config_map.put("host", "http://127.0.0.1:1/");
        // This is the key the module saves and reads the list reply under, so the row saved below
        // is what the failed load finds.
        String url = ConfigureUtils.getUrl("newroad/location_list?");
        Util.save(CacheDb.getInstance(RuntimeEnvironment.getApplication()), DBListBean.class, "[{\"title\":\"缓存\",\"list\":"
                + "[{\"title\":\"缓存路\",\"address\":\"旧址\",\"baidu_latitude\":\"1\",\"baidu_longitude\":\"1\"}]}]", url);
        // The cached group has one road, so the list shows one row with its header.
        openList(1);
        assertEquals("[+缓存路 旧址]", rows());

        // An empty cached reply gives no rows, which leaves the failure view shown.
        Util.save(CacheDb.getInstance(activity), DBListBean.class, "", url);
        openList(0);
        Waits.until(() -> text("加载失败，点击重试") != null);
    }

    @Test
    public void mapHasAMarkerPerRoadAndTypeChipsThatHideAndShowThem() {
        open();
        Waits.until(() -> map().getMarkers().size() == 6);
        LinearLayout chips = view(R.id.road2_condition_action_ll);
        // One chip per road type from the reply; each type has two roads.
        assertEquals(3, chips.getChildCount());
        assertTrue(text("拥堵") != null && text("施工") != null && text("管制") != null);
        // Tapping a chip toggles its type off, removing its two markers: 6 to 4, then 4 to 2.
        chips.getChildAt(0).performClick();
        Waits.until(() -> map().getMarkers().size() == 4);
        assertNull(marker("延安路"));
        chips.getChildAt(1).performClick();
        Waits.until(() -> map().getMarkers().size() == 2);
        assertTrue(marker("天目山路") != null && marker("滨盛路") != null);
        chips.getChildAt(2).performClick();
        assertEquals(0, map().getMarkers().size()); // no type left: the map is cleared
        // Lets the last tap's work settle before toggling chips again.
        idle(500);
        chips.getChildAt(0).performClick();
        chips.getChildAt(1).performClick(); // before the first tap's icons arrive: only the latest tap's count
        Waits.until(() -> map().getMarkers().size() == 4);
        assertTrue(marker("延安路") != null && marker("文三路") != null && marker("解放路") != null && marker("江南大道") != null);
        server.data("newroad").getJSONArray("groups").getJSONObject(2).getJSONArray("list").remove(1); // one hidden road fewer
        map().clear(); // to the list and back: the roads reload with the type filter kept
        view(R.id.road2_search_edit).performClick();
        ((View) text("地图").getParent()).performClick();
        idle(300);
        // Four markers with the removed road absent shows the reload kept the chip state and left
        // the third type hidden.
        Waits.until(() -> map().getMarkers().size() == 4 && marker("延安路") != null && marker("江南大道") != null);
    }

    @Test
    public void tappingAMarkerOpensItsLiveTrafficLink() {
        ContentServer slow = ContentServer.start(); // 延安路's icon fails last: every marker keeps its own icon
        // The route waits 500 ms, then throws, so this one icon request fails after the others
        // have finished.
        slow.route("img/slow", r -> { Thread.sleep(500); throw new Exception("no icon"); });
        // Only the first road of the first group, 延安路, points its icon at the slow route.
        server.data("newroad").getJSONArray("groups").getJSONObject(0).getJSONArray("list").getJSONObject(0)
                .getJSONObject("icon").put("host", slow.url() + "img/slow?");
        open();
        Waits.until(() -> map().getMarkers().size() == 6);
        slow.stop();
        for (Marker m : map().getMarkers()) {
            // Only 延安路's marker lacks a bitmap; every other marker got its own icon.
            assertEquals(m == marker("延安路"), m.getIcon().getBitmap() == null);
        }
        map().clickMarker(marker("天目山路"));
        // 天目山路 carries no link, so clicking it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        map().clickMarker(marker("延安路"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The link the module sends to WebViewDialogActivity under key_alert_link is the road's
        // live-traffic link from the server data.
        assertEquals(server.url() + "img/road2_live.png", intent.getStringExtra("key_alert_link"));
    }

    @Test
    public void aRoadWithoutAPlaceGetsNoMarkerOnlineOrFromTheCache() {
        // An empty latitude leaves this road without a place, so the map gets 5 markers instead of
        // 6.
        server.data("newroad").getJSONArray("groups").getJSONObject(0).getJSONArray("list").getJSONObject(0).put("baidu_latitude", "");
        open();
        Waits.until(() -> map().getMarkers().size() == 5);
        assertNull(marker("延安路"));
        ConfigureUtils.config_map.put("host", "http://127.0.0.1:1/"); // offline, from the cache
        // The first cached road has latitude "x" and no longitude, so only the second road, at
        // 1,1, becomes a marker.
        Util.save(CacheDb.getInstance(activity), DBListBean.class, "[{\"list\":[{\"baidu_latitude\":\"x\"},"
                + "{\"baidu_latitude\":\"1\",\"baidu_longitude\":\"1\"}]}]", ConfigureUtils.getUrl("newroad/location_list?"));
        open();
        Waits.until(() -> map().getMarkers().size() == 1);
    }

    @Test
    public void trafficTurnsOnAndOffWithALegendThatHidesItself() {
        open();
        View legend = view(R.id.road2_condition_traffic_layout);
        ImageView traffic = view(R.id.road2_condition_traffic);
        // Traffic starts on with the legend shown; the legend then hides by itself while traffic
        // stays on.
        assertTrue(map().isTrafficEnabled() && legend.isShown());
        Waits.until(() -> !legend.isShown());
        traffic.performClick();
        assertTrue(!map().isTrafficEnabled() && !legend.isShown());
        assertEquals("实时路况已关闭", ShadowToast.getTextOfLatestToast());
        // The off state swaps in the light-off drawable; the check uses the resource id the
        // drawable was created from.
        assertEquals(R.drawable.road2_condition_traffic_light_off, shadowOf(traffic.getDrawable()).getCreatedFromResId());
        // Time passes before the second tap turns traffic back on and shows the legend again.
        idle(500);
        traffic.performClick();
        assertTrue(map().isTrafficEnabled() && legend.isShown());
    }

    @Test
    public void locateMeCentresOnTheFixElseOnTheStoredPlace() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix is 30.26 latitude, so locating centres there.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        open();
        View locate = view(R.id.road2_condition_location_action);
        locate.performClick();
        Waits.until(() -> map().getMapStatus().target != null);
        // Locating sets zoom 16 and normal location mode.
        assertTrue(map().getMapStatus().target.latitude == 30.26 && map().getMapStatus().zoom == 16f);
        assertEquals(MyLocationConfiguration.LocationMode.NORMAL, map().getLocationConfiguration().locationMode);

        // With no fix, locating falls back to the stored Variable.LAT and LNG.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Variable.LAT = "30.1";
        Variable.LNG = "120.2";
        idle(500);
        locate.performClick();
        Waits.until(() -> map().getMapStatus().target.latitude == 30.1);

        // With no fix and a blank stored latitude, locating shows the failure toast instead of
        // moving.
        Variable.LAT = "";
        idle(500);
        locate.performClick();
        Waits.until(() -> "定位失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void zoomsInAndOut() {
        open();
        float zoom = map().getMapStatus().zoom;
        view(R.id.road2_condition_action_zoom_in).performClick();
        // Each button changes the zoom by exactly one level, hence the zero delta.
        assertEquals(zoom + 1, map().getMapStatus().zoom, 0);
        view(R.id.road2_condition_action_zoom_out).performClick();
        assertEquals(zoom, map().getMapStatus().zoom, 0);
    }

    @Test
    public void groupStartsWhereANonEmptyTitleDiffersFromTheRowAbove() {
        String road = "{\"title\":\"路\",\"address\":\"址\",\"baidu_latitude\":\"1\",\"baidu_longitude\":\"1\"}";
        // Groups titled "A", "", and "A" hold 2, 1 and 1 roads.
        server.route("newroad/location_list", r -> "[{\"title\":\"A\",\"list\":[" + road + "," + road
                + "]},{\"title\":\"\",\"list\":[" + road + "]},{\"title\":\"A\",\"list\":[" + road + "]}]");
        openList(4);
        // Row 1 starts the list. Row 2 has the same "A" as the row above. Row 3's title is empty,
        // so it starts no group. Row 4's "A" is non-empty and differs from "" above, so it gets a
        // header.
        assertEquals("[+路 址, 路 址, 路 址, +路 址]", rows());
    }

    @Test
    public void keywordMatchesTitleOrAddressAndNoMatchEmptiesTheList() {
        openListWithoutTheMapsCache();
        search("解放");
        Waits.until(() -> listCount() == 2);
        // "解放" matches 延安路 by its address and 解放路 by its title, so both rows in the first group
        // show.
        assertEquals("[+延安路 延安路解放路口, 解放路 解放路东段]", rows());
        search("机场");
        Waits.until(() -> text("暂无数据") != null);
        assertEquals(0, listCount());
        // Echoes the received keywords parameter as a road title, so the row shows the exact text
        // the server decoded.
        server.route("newroad/location_list", r -> "[{\"title\":\"A\",\"list\":[{\"title\":\"" + r.params.get("keywords") + "\",\"address\":\"址\"}]}]");
        search("金城路 事故 5% & 1+1#2");
        Waits.until(() -> listCount() == 1);
        // Spaces, %, &, + and # all come back unchanged, so the keyword is encoded for the
        // request.
        assertEquals("[+金城路 事故 5% & 1+1#2 址]", rows());
        server.route("newroad/location_list", r -> "[]");
        search("空");
        Waits.until(() -> text("暂无数据") != null);
        assertEquals(0, listCount());
    }
}
