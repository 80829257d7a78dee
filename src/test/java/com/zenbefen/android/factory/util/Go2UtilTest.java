/*
 * Checks that Go2Util's navigation calls pick the right screen and carry the right extras. Each
 * test makes one call with the application as context and reads back the intent it started.
 * Robolectric records started activities on the application's shadow instead of launching them, so
 * a test can also see that nothing was started.
 */
package com.zenbefen.android.factory.util;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.ModJournalismStyle1PersonalActivity;
import com.zenbefen.android.factory.NewsDetailStyle5Activity;
import com.zenbefen.android.factory.comp.WebViewDialogActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest {

    /**
     * Passing this Robolectric application as the context makes every started intent land in its
     * shadow's queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next recorded intent off the shadow's queue, or gives null when the call started
     * nothing.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void namedScreenOpensItsActivityWithSignAndBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "7");
        // The bundle's "id" comes back as an extra next to the sign, so the caller's bundle is
        // merged into the intent.
        Go2Util.startDetailActivity(app, "journalism1", "ModJournalismStyle1Personal", null, bundle);
        Intent intent = next();
        assertEquals(ModJournalismStyle1PersonalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("journalism1", intent.getStringExtra("sign"));
        assertEquals("7", intent.getStringExtra("id"));
    }

    @Test
    public void innerLinkWithoutNameOpensTheModulesContentPage() {
        Map<String, String> args = new HashMap<>();
        args.put("id", "3");
        // The title mixes an ampersand and non-ASCII text, so the check below shows it survives
        // join and goTo unchanged.
        args.put("title", "标题 & 副题");
        Bundle bundle = new Bundle();
        bundle.putString("moduleSignForApi", "journalism1");
        Go2Util.goTo(app, Go2Util.join("news", "", args), "", "", bundle);
        Intent intent = next();
        assertEquals(NewsDetailStyle5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("news", intent.getStringExtra("sign"));
        assertEquals("3", intent.getStringExtra("id"));
        assertEquals("标题 & 副题", intent.getStringExtra("title"));
        assertEquals("journalism1", intent.getStringExtra("moduleSignForApi"));
    }

    @Test
    public void anOutlinkOpensTheWebViewWithIt() {
        // The joined link names a screen, yet the web view opens with the outlink, so a non-empty
        // outlink is followed in its place.
        Go2Util.goTo(app, Go2Util.join("mixmedia14", "ModMixMediaStyle14Detail1", null), "http://example.org/a", "", null);
        Intent intent = next();
        assertEquals(WebViewDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://example.org/a", intent.getStringExtra("key_alert_link"));
    }

    @Test
    public void aNameWithNoScreenOpensNothing() {
        // mixmedia14 has no screen for goLiveInteractive, so nothing is queued and a toast is
        // shown instead.
        Go2Util.goLiveInteractive(app, "mixmedia14", new HashMap<String, String>(), null, "");
        assertNull(next());
        assertEquals("暂不支持该页面", ShadowToast.getTextOfLatestToast());
    }
}
