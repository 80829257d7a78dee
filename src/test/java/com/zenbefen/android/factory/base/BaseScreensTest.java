/*
 * Robolectric tests for the shared base screens. HookFragment records each hook it runs in calls,
 * so a test can check the order in which BaseSimpleFragment resolves its sign, builds content,
 * builds the action bar and routes menu clicks. show attaches a fragment to a fresh activity, and
 * title reads the title view out of an action bar. Further tests cover the activity base, the
 * repeat-tap filter of OnClickEffectiveListener and ReflectUtil returning null when a lookup
 * fails.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.HGActionBar;
import com.zenbefen.android.util.ReflectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Appends a tag for each overridden hook to calls as the base runs it, so list order is call
     * order. The public no-argument constructor lets the framework re-create the fragment.
     */
    public static class HookFragment extends BaseSimpleFragment {
        final List<String> calls = new ArrayList<>();

        public HookFragment() {
        }

        HookFragment(String sign) {
            // A sign set here takes precedence over the "sign" argument, as
            // signSetByConstructorWinsOverArgument checks.
            this.sign = sign;
        }

        @Override
        protected View getContentView(LayoutInflater inflater) {
            // Logs the sign, the module name and one api entry as seen at content time, which
            // proves module_data and api_data are already loaded from the sign before this hook
            // runs.
            calls.add("content:" + sign + ":" + module_data.get("name") + ":" + api_data.get("NewRoad_2_Type_List"));
            return new TextView(mContext);
        }

        @Override
        protected void initActionBar() {
            super.initActionBar();
            calls.add("actionBar");
            // Menu id 7 ends up as the first child of the bar's third child, which the first test
            // clicks to check routing.
            actionBar.addMenu(7, new TextView(mContext), false);
        }

        @Override
        public void onMenuClick(int mid, View v) {
            calls.add("menu:" + mid);
            super.onMenuClick(mid, v);
        }
    }

    private static HookFragment show(HookFragment fragment, String signArgument) {
        Bundle args = new Bundle();
        args.putString("sign", signArgument);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so every hook has fired and calls is
        // filled before the fragment is returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static TextView title(HGActionBar bar) {
        // Depends on the bar's layout: the title is the first child of its first child.
        return (TextView) ((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void fragmentReadsSignArgumentThenContentThenActionBarAndRoutesMenus() {
        // newroad2 resolves to a module named 路况 whose api map has NewRoad_2_Type_List, so the
        // first logged call carries both values.
        HookFragment fragment = show(new HookFragment(), "newroad2");
        assertEquals("content:newroad2:路况:newroad/type_list?", fragment.calls.get(0));
        assertEquals("actionBar", fragment.calls.get(1));
        assertEquals("路况", title(fragment.actionBar).getText().toString());

        ((android.view.ViewGroup) fragment.actionBar.getChildAt(2)).getChildAt(0).performClick();
        // Menu 7 reaches onMenuClick and the base leaves the activity running.
        assertEquals("menu:7", fragment.calls.get(2));
        assertFalse(fragment.getActivity().isFinishing());
        // The bar's second child is the back view; its click arrives as menu id -2, which the base
        // handles by finishing the activity.
        fragment.actionBar.getChildAt(1).performClick();
        assertEquals("menu:-2", fragment.calls.get(3));
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void signSetByConstructorWinsOverArgument() {
        HookFragment fragment = show(new HookFragment("mixmedia14"), "newroad2");
        // mixmedia14's api map has no NewRoad_2_Type_List entry, so that lookup logs null.
        assertEquals("content:mixmedia14:融媒:null", fragment.calls.get(0));
    }

    @Test
    public void activityTakesExtrasAndBackViewFinishes() {
        Intent intent = new Intent().putExtra("sign", "journalism1").putExtra("id", "5");
        BaseSimpleActivity activity = Robolectric.buildActivity(BaseSimpleActivity.class, intent).setup().get();
        // Intent extras are copied into bundle, and the sign extra selects the module whose
        // api_data and title are loaded.
        assertEquals("5", activity.bundle.getString("id"));
        assertEquals("journalism/hot_list?", activity.api_data.get("journalism_hot_list"));
        // After this call the action bar shows the module title, and its back view finishes the
        // activity as the fragment's does.
        activity.setContentView(new TextView(activity), true);
        assertEquals("记者", title(activity.actionBar).getText().toString());
        activity.actionBar.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectiveClickLetsOneTapThroughPerGap() {
        // One-element array so the anonymous listener can change a count the test reads.
        final int[] count = {0};
        View view = new View(Robolectric.buildActivity(FragmentActivity.class).get());
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                count[0]++;
            }
        });
        view.performClick();
        // The second tap comes with no clock time elapsed, inside MIN_GAP, so it is dropped.
        view.performClick();
        assertEquals(1, count[0]);
        // Advancing the looper clock by exactly MIN_GAP is enough for the next tap to count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OnClickEffectiveListener.MIN_GAP));
        view.performClick();
        assertEquals(2, count[0]);
    }

    @Test
    public void reflectCallsStaticMethodOrGivesNull() {
        // Arguments after the parameter types are passed to the static method; Integer.valueOf(5)
        // gives 5.
        assertEquals(5, ReflectUtil.invoke("java.lang.Integer", "valueOf", new Class[]{int.class}, 5));
        // A missing class or a missing method both yield null rather than an exception.
        assertNull(ReflectUtil.invoke("com.zenbefen.android.factory.NoSuchClass", "ExitsSpeechFile", new Class[]{}));
        assertNull(ReflectUtil.invoke("java.lang.Integer", "noSuchMethod", new Class[]{}));
    }
}
