/*
 * Robolectric tests for core helpers driven by the app configuration: ConfigureUtils path lookups
 * with defaults, colour fallback and URL building against the configured host; ValidateHelper
 * rejecting blank text and error objects; the CacheDb save and find round trip through Util; and
 * DataRequestUtil sending the login token with GET and POST. The network test starts its own
 * ContentServer and resets the static token in a finally block, so later tests start logged out.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.zenbefen.android.factory.Waits;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.db.CacheDb;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stubserver.ContentServer;
import com.zenbefen.android.util.HGLNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void configPathsDefaultsAndUrls() {
        Map<String, String> config = ConfigureUtils.config_map;
        Map<String, String> module = ConfigureUtils.getModuleData("journalism1");
        assertEquals("记者", module.get("name"));
        assertEquals("#ff2f0f", ConfigureUtils.getMultiValue(config, "attrs/colorScheme", "x"));
        // A path that runs past existing keys returns the default instead of failing.
        assertEquals("x", ConfigureUtils.getMultiValue(config, "attrs/nothing/deeper", "x"));
        // getMultiNum reads the value at the path as an int.
        assertEquals(50, ConfigureUtils.getMultiNum(config, "attrs/menuHeight", 0));
        assertEquals(2.5f, ConfigureUtils.getMultiFloatNum(module, "attrs/nothing", 2.5f), 0);
        // The module's colour wins over the global one, which wins over the default.
        assertEquals(Color.parseColor("#fff9f9f9"), ConfigureUtils.getMultiColorByMain(module, config, "attrs/listBackground", "attrs/globalBackground", "#000000"));
        // The module has no attrs/none, so the global background, white here, is used.
        assertEquals(Color.WHITE, ConfigureUtils.getMultiColorByMain(module, config, "attrs/none", "attrs/globalBackground", "#000000"));
        assertFalse(ConfigureUtils.isMoreModule("journalism1"));
        assertTrue(ConfigureUtils.isMoreModule("news"));

        config.put("host", "http://h/");
        Map<String, String> api = ConfigureUtils.toMap(module.get("api"));
        // getUrl puts the host in front of the stored path and keeps its trailing ?; config api
        // entries are found by their api/... path.
        assertEquals("http://h/journalism/praise?", ConfigureUtils.getUrl(api, "journalism_praise"));
        assertEquals("http://h/activity_put/getLottery?", ConfigureUtils.getUrl(config, "api/activity_put/getLottery"));
        assertEquals("http://h/journalism/detail_info?user_id=3", ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api, "journalism_detail_info", "") + "3"));
        // A URL that already has a scheme keeps its host, and a missing ? is appended.
        assertEquals("http://other/list?", ConfigureUtils.getUrl("http://other/list"));
    }

    @Test
    public void emptyTextOrErrorObjectIsInvalidAndTheFlagToastsIt() {
        // Text of only whitespace is invalid.
        assertFalse(ValidateHelper.isValidData(ctx, " ", true));
        // Passing false suppresses the toast for an error object.
        assertFalse(ValidateHelper.isHogeValidData(ctx, "{\"ErrorCode\":\"1\",\"ErrorText\":\"无权限\"}", false));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Without the flag the ErrorText is toasted, so toasting is the default.
        assertFalse(ValidateHelper.isValidData(ctx, "{\"ErrorCode\":\"1\",\"ErrorText\":\"无权限\"}"));
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        // A JSON array with no error object passes.
        assertTrue(ValidateHelper.isHogeValidData(ctx, "[{\"praise_num\":1}]"));
    }

    @Test
    public void cacheKeepsOneRowPerBeanClassAndUrl() {
        CacheDb fdb = CacheDb.getInstance(ctx);
        assertNull(Util.find(fdb, DBListBean.class, "u1"));
        // Saving again for the same class and URL replaces the row; a different bean class keeps a
        // row of its own.
        Util.save(fdb, DBListBean.class, "old", "u1");
        Util.save(fdb, DBListBean.class, "new", "u1");
        Util.save(fdb, DBDetailBean.class, "detail", "u1");
        DBListBean row = Util.find(fdb, DBListBean.class, "u1");
        assertEquals("new", row.getData());
        assertEquals("u1", row.getUrl());
        // save_time is stamped on save.
        assertTrue(row.getSave_time() > 0);
        // A second getInstance reads the same stored data.
        assertEquals("detail", Util.find(CacheDb.getInstance(ctx), DBDetailBean.class, "u1").getData());
    }

    @Test
    public void requestsCarryTheTokenWhenLoggedIn() {
        ContentServer server = ContentServer.start();
        // The stub echoes the token it received and parameter a, so each reply shows what its
        // request carried.
        server.route("echo", r -> r.token() + "|" + r.params.get("a"));
        final List<String> replies = new ArrayList<>();
        HGLNet.SuccessResponseListener success = replies::add;
        HGLNet.ErrorResponseListener error = replies::add;
        HashMap<String, Object> form = new HashMap<>();
        form.put("a", "二");
        try {
            // With an empty token no token is sent, so the reply starts with the separator.
            Variable.SETTING_USER_TOKEN = "";
            DataRequestUtil.getInstance(ctx).request(server.url() + "echo?a=1", success, error);
            // Requests are asynchronous; waiting on the reply count before the next one keeps
            // replies in request order.
            Waits.until(() -> replies.size() == 1);
            // A token containing & still arrives intact.
            Variable.SETTING_USER_TOKEN = "t&1";
            DataRequestUtil.getInstance(ctx).request(server.url() + "echo?a=1", success, error);
            Waits.until(() -> replies.size() == 2);
            // POST sends the form fields; the non-ASCII value reaches the server unchanged and the
            // token still goes along.
            DataRequestUtil.getInstance(ctx).post(server.url() + "echo?", success, error, form);
            Waits.until(() -> replies.size() == 3);
        } finally {
            Variable.SETTING_USER_TOKEN = "";
            server.stop();
        }
        assertEquals("|1", replies.get(0));
        assertEquals("t&1|1", replies.get(1));
        assertEquals("t&1|二", replies.get(2));
    }
}
