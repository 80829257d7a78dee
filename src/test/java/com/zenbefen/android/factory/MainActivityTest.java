/*
 * Robolectric tests of MainActivity's bottom menu. They check which module opens first, that the
 * menu switches between the three modules, and that rebuilding the activity keeps one fragment for
 * each opened module. They also check that the road module's map and list still work after
 * rebuilding. Each test starts its own server as a field and points the configured host at it
 * before building the activity.
 */
package com.zenbefen.android.factory;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.stubserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a new test instance per test method, so each test starts its own server here.
     */
    private final ContentServer server = ContentServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the single visible fragment, fails if two are visible at once, and returns null when
     * none is.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals(null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void opensOnTheFirstMenuModuleAndTheMenuSwitchesModules() {
        ConfigureUtils.config_map.put("host", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = activity.findViewById(R.id.main_menu);
        // Three entries, in order: mix media, journalism, road.
        assertEquals(3, menu.getChildCount());
        assertTrue(shown(activity) instanceof ModMixMediaStyle14Fragment);
        assertEquals("mixmedia14", shown(activity).getArguments().getString("sign"));

        menu.getChildAt(1).performClick();
        assertTrue(shown(activity) instanceof ModJournalismStyle1HomeFragment);
        menu.getChildAt(2).performClick();
        assertTrue(shown(activity) instanceof ModNewRoadStyle2Fragment);
        // The first fragment added is the mix media one; going back to it must show that same
        // instance, not a new one.
        Fragment mixMedia = activity.getSupportFragmentManager().getFragments().get(0);
        menu.getChildAt(0).performClick();
        assertTrue(shown(activity) == mixMedia);
    }

    @Test
    public void turningThePhoneKeepsOneCopyOfEachOpenedModule() {
        ConfigureUtils.config_map.put("host", server.url());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup menu = controller.get().findViewById(R.id.main_menu);
        menu.getChildAt(2).performClick();
        menu.getChildAt(0).performClick();
        for (int turn = 0; turn < 2; turn++) { // the first turn comes before the list has joined, the second after
            controller.recreate();
            // 1100 ms of looper time after each rebuild lets the delayed work it starts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        MainActivity activity = controller.get();
        // Only the two modules opened in this test exist, road and mix media; journalism was never
        // opened, and the rebuilds added no copies.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(activity) instanceof ModMixMediaStyle14Fragment);
        ((ViewGroup) activity.findViewById(R.id.main_menu)).getChildAt(2).performClick();
        List<Fragment> road = shown(activity).getChildFragmentManager().getFragments();
        assertEquals(2, road.size());
        // The road module holds two children: the map fragment first, then the list fragment,
        // whose view has been created.
        assertTrue(road.get(0) instanceof ModNewRoadStyle2MapFragment && road.get(1).getView() != null);
        MapView map = road.get(0).getView().findViewById(com.zenbefen.android.factory.modnewroadstyle2.R.id.road2_condition_mapview);
        // Six markers, one for each location the server returns.
        Waits.until(() -> map.getMap().getMarkers().size() == 6);

        AtomicReference<String> keywords = new AtomicReference<>();
        // Records the keywords parameter of the next location_list request and replies with an
        // empty list.
        server.route("newroad/location_list", r -> { keywords.set(r.params.get("keywords")); return "[]"; });
        EditText box = activity.findViewById(com.zenbefen.android.factory.modnewroadstyle2.R.id.road2_search_edit);
        box.performClick(); // flips to the list, which searches
        assertTrue(road.get(1).getView().isShown() && !map.isShown());
        box.setText("路口");
        activity.findViewById(com.zenbefen.android.factory.modnewroadstyle2.R.id.road2_search_action).performClick();
        // The search action sends the typed text as keywords.
        Waits.until(() -> "路口".equals(keywords.get()));
    }
}
