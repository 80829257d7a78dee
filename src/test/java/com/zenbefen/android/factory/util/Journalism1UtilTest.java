/*
 * Drives Journalism1Util's follow, unfollow and praise calls against the in-process stub content
 * server. It checks what reaches the listener, the login flow and the counts the server stores.
 * Each test starts a fresh server, which rereads its data files, so counts begin from the same
 * stored values. Replies arrive asynchronously, so results are awaited with Waits.until on the
 * fields the listener sets.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.factory.Waits;
import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stubserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Journalism1UtilTest {

    ContentServer server;
    Context ctx;
    Map<String, String> api;
    /**
     * Last success and error texts given to the listener; tests null them before each call so that
     * a wait sees the new reply.
     */
    String ok, err;

    final Journalism1HandleListener listener = new Journalism1HandleListener() {
        @Override
        public void success(String res) {
            ok = res;
        }

        @Override
        public void error(String res) {
            err = res;
        }
    };

    @Before
    public void setUp() {
        server = ContentServer.start();
        // This is set before any call so that Journalism1Util's requests reach this server's port.
        ConfigureUtils.config_map.put("host", server.url());
        ctx = RuntimeEnvironment.getApplication();
        api = ConfigureUtils.toMap(ConfigureUtils.getModuleData("journalism1").get("api"));
        // The token and the login counter are static and shared across tests, so both are reset;
        // an empty token means logged out.
        Variable.SETTING_USER_TOKEN = "";
        LoginUtil.requests = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void withoutTokenTheUserIsSentToLoginAndNothingIsSent() throws Exception {
        Journalism1Util.handleConcern(ctx, "journalism1", "1", false, api, listener);
        Journalism1Util.handlePraise(ctx, "journalism1", api, "news", "11", "5001", listener);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, LoginUtil.requests);
        assertEquals("journalism1", LoginUtil.lastSign);
        // The pause gives any request that was wrongly sent time to land. server.data returns the
        // object the stub edits in place, so an unchanged 128 shows that no follow reached it.
        Thread.sleep(200);
        Waits.until(() -> true);
        assertNull(ok);
        assertNull(err);
        assertEquals("128", server.data("journalism").getJSONArray("authors").getJSONObject(0).getString("current_num"));
    }

    @Test
    public void followUnfollowAndPraiseReachTheServer() {
        Variable.SETTING_USER_TOKEN = "t1";
        Journalism1Util.handleConcern(ctx, "journalism1", "1", false, api, listener);
        Waits.until(() -> ok != null);
        // The stub adds the token to the author's fans and raises current_num from 128 to 129; the
        // unfollow below lowers it back.
        assertTrue(ok, ok.contains("\"current_num\":\"129\""));

        ok = null;
        Journalism1Util.handleConcern(ctx, "journalism1", "1", true, api, listener);
        Waits.until(() -> ok != null);
        assertTrue(ok, ok.contains("\"current_num\":\"128\""));

        ok = null;
        Journalism1Util.handlePraise(ctx, "journalism1", api, "news", "11", "5001", listener);
        Waits.until(() -> ok != null);
        // The stub replies with an array holding praise_num, and the listener gets just that
        // number as text.
        assertEquals("13", ok);
        assertNull(err);
    }

    @Test
    public void invalidRepliesAndNetworkErrorsReachError() {
        Variable.SETTING_USER_TOKEN = "t1";
        // The server answers an unknown author or content with its error object.
        Journalism1Util.handleConcern(ctx, "journalism1", "99", false, api, listener);
        Waits.until(() -> err != null);
        // An unknown author gives the follow-failure text rather than the server's ErrorText,
        // while a failed praise reports an empty string.
        assertEquals("关注失败，请重试", err);
        err = null;
        Journalism1Util.handlePraise(ctx, "journalism1", api, "news", "11", "404", listener);
        Waits.until(() -> err != null);
        assertEquals("", err);

        // With the server stopped the calls fail on the network; unfollow gets its own failure
        // text and praise again gets an empty string.
        server.stop();
        err = null;
        Journalism1Util.handleConcern(ctx, "journalism1", "1", true, api, listener);
        Waits.until(() -> err != null);
        assertEquals("取消关注失败，请重试", err);
        err = null;
        Journalism1Util.handlePraise(ctx, "journalism1", api, "news", "11", "5001", listener);
        Waits.until(() -> err != null);
        assertEquals("", err);
        assertNull(ok);
    }
}
