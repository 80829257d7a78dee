package com.zenbefen.android.factory;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.stubserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ContentServer server = ContentServer.start();

    @After
    public void stop() {
        server.stop();
    }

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
        assertEquals(3, menu.getChildCount());
        assertTrue(shown(activity) instanceof ModMixMediaStyle14Fragment);
        assertEquals("mixmedia14", shown(activity).getArguments().getString("sign"));

        menu.getChildAt(1).performClick();
        assertTrue(shown(activity) instanceof ModJournalismStyle1HomeFragment);
        menu.getChildAt(2).performClick();
        assertTrue(shown(activity) instanceof ModNewRoadStyle2Fragment);
        Fragment mixMedia = activity.getSupportFragmentManager().getFragments().get(0);
        menu.getChildAt(0).performClick();
        assertTrue(shown(activity) == mixMedia);
    }

    @Test
    public void turningThePhoneKeepsOneCopyOfTheFirstModule() {
        ConfigureUtils.config_map.put("host", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(activity) instanceof ModMixMediaStyle14Fragment);
    }
}
