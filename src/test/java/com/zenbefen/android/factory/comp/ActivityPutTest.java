/*
 * Robolectric tests for activity puts, the dialog, floating image and red-packet views that the
 * app fetches and lays over a screen. Each test starts a local ContentServer, points the
 * configured host at it and clears the login token and LoginUtil's request count; these are
 * static, so tearDown resets the token again. put builds a put from JSON with fastjson, click lets
 * a second of main-looper time pass before tapping, and drawIn taps a red packet and waits for the
 * reply to reveal its header. The tests cover startup layout, link routing, draw outcomes, request
 * failure and the parameters sent.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.Waits;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.factory.ActivityPutFactory;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.comp.utils.RedPacketUtil;
import com.zenbefen.android.factory.comp.view.DialogStyleView;
import com.zenbefen.android.factory.comp.view.FloatImageStyleView;
import com.zenbefen.android.factory.comp.view.RedPacketStyleView;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stubserver.ContentServer;
import com.zenbefen.android.util.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityPutTest {

    /**
     * An empty fragment used as the only module, so MainActivity shows nothing but the puts.
     */
    public static class Blank extends Fragment {
    }

    ContentServer server;
    Activity act;

    @Before
    public void setUp() {
        server = ContentServer.start();
        // Request URLs are built from host, so every call in the test reaches this server.
        ConfigureUtils.config_map.put("host", server.url());
        // An empty token means logged out, which makes redPacketInView's first tap ask for login.
        Variable.SETTING_USER_TOKEN = "";
        // requests is static and counts across tests; redPacketInView expects exactly one.
        LoginUtil.requests = 0;
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The token is static, so it is cleared for the next test.
        Variable.SETTING_USER_TOKEN = "";
    }

    ActivityPutInfo put(String showType, String link) {
        // Only the show type and link path vary; the link is made absolute against the server, and
        // the image always points at the server's put_dialog.png.
        return JSON.parseObject("{\"entryShowType\":\"in_screen\",\"showType\":\"" + showType + "\",\"link\":\""
                + server.url() + link + "\",\"image\":{\"url\":\"" + server.url() + "img/put_dialog.png\"}}", ActivityPutInfo.class);
    }

    /**
     * Returns the first direct child of the given type, or null; nested views are not searched.
     */
    static <T extends View> T child(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    static void click(View v) {
        // Lets a second of main-looper time pass before the tap, so posted work runs first and
        // taps made one after another are spaced apart on the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    static void assertWon(View v, String brief, String money, String unit) {
        // A win shows brief, amount and unit, hides the no-money text, and leaves the background
        // no longer clickable.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_brief).getVisibility());
        assertEquals(brief, ((TextView) v.findViewById(R.id.tv_brief)).getText().toString());
        assertEquals(money, ((TextView) v.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(unit, ((TextView) v.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.tv_no_money).getVisibility());
        assertFalse(v.findViewById(R.id.iv_content_bg).isClickable());
    }

    static void assertNotWon(View v, String msg) {
        // A loss shows the server's message in place of the amount, and the background is likewise
        // no longer clickable.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_no_money).getVisibility());
        assertEquals(msg, ((TextView) v.findViewById(R.id.tv_no_money)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.tv_money).getVisibility());
        assertFalse(v.findViewById(R.id.iv_content_bg).isClickable());
    }

    RedPacketStyleView redPacketView(String link) {
        // "s" is the sign this view carries; redPacketInView sees it reach LoginUtil.lastSign.
        RedPacketStyleView v = new RedPacketStyleView(act, "s");
        v.showContent(put("jump", link));
        return v;
    }

    View drawIn(RedPacketStyleView v) {
        click(v.findViewById(R.id.iv_content_bg));
        // rl_header stays hidden until a draw reply arrives, so its becoming visible marks the
        // draw as done.
        Waits.until(() -> v.findViewById(R.id.rl_header).getVisibility() == View.VISIBLE);
        return v;
    }

    @Test
    public void putsAtStart() {
        // The menu's own fragments belong to other areas: one blank module keeps this to the puts.
        ConfigureUtils.config_map.put("menu", "[\"put\"]");
        // ui names a class relative to the factory package, here the Blank fragment above.
        ConfigureUtils.config_map.put("module", "{\"put\":{\"name\":\"活动\",\"ui\":\"comp.ActivityPutTest$Blank\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Puts are added to the RelativeLayout directly under the content frame.
        RelativeLayout root = (RelativeLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The test waits for the red packet and then expects the float and dialog puts to be
        // present as well.
        Waits.until(() -> child(root, RedPacketStyleView.class) != null);

        FloatImageStyleView floats = child(root, FloatImageStyleView.class);
        LinearLayout column = floats.findViewById(R.id.ll_float_image);
        // The stub's list holds two floating images, stacked in one column.
        assertEquals(2, column.getChildCount());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floats.getLayoutParams();
        // The left margin is screen width minus 90 dp; the top margin is screen height minus 74 dp
        // per image (2 here), minus 115 dp, minus 20 dp.
        assertEquals(ScreenUtils.getScreenWidth() - Util.dip2px(90), lp.leftMargin);
        assertEquals(ScreenUtils.getScreenHeight() - Util.dip2px(74) * 2 - Util.dip2px(115) - Util.dip2px(20), lp.topMargin);
        DialogStyleView dialog = child(root, DialogStyleView.class);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getLayoutParams().width);

        click(column.getChildAt(0).findViewById(R.id.iv_float_close));
        // Closing one image removes only that image; the column view stays attached to root.
        assertEquals(1, column.getChildCount());
        assertEquals(root, floats.getParent());
        click(dialog.findViewById(R.id.iv_close));
        // Closing the dialog detaches it from root and leaves the red packet in place.
        assertNull(dialog.getParent());
        assertEquals(root, child(root, RedPacketStyleView.class).getParent());
    }

    @Test
    public void dialogTapOpensLinkAndHides() {
        DialogStyleView alert = new DialogStyleView(act, "s");
        alert.showContent(put("alert", "img/put_dialog.png"));
        // An alert put opens its link in WebViewDialogActivity, passing it as key_alert_link, and
        // hides itself.
        click(alert.findViewById(R.id.iv_content));
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewDialogActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "img/put_dialog.png", web.getStringExtra("key_alert_link"));
        assertEquals(View.GONE, alert.getVisibility());

        // "jump" and any other show type route through Go2Util, which opens red-packet links in the popup.
        for (String type : new String[]{"jump", "other"}) {
            DialogStyleView jump = new DialogStyleView(act, "s");
            jump.showContent(put(type, "activity/red-packet?activity_id=1"));
            click(jump.findViewById(R.id.iv_content));
            // Go2Util sends a red-packet link to RedPacketDialogActivity rather than opening it as
            // a page.
            assertEquals(RedPacketDialogActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void redPacketInView() {
        RedPacketStyleView v = redPacketView("activity/red-packet?activity_id=1");
        click(v.findViewById(R.id.iv_content_bg));
        // With no token the tap asks for login instead of drawing: one login request, tagged with
        // the view's sign, and the header stays hidden.
        assertEquals(1, LoginUtil.requests);
        assertEquals("s", LoginUtil.lastSign);
        assertEquals(View.GONE, v.findViewById(R.id.rl_header).getVisibility());

        // Once logged in the view can be drawn; the stub treats the first draw of activity 1 by a
        // token as a win and a repeat as already drawn.
        Variable.SETTING_USER_TOKEN = "t1";
        assertWon(drawIn(v), "新春快乐，恭喜发财", "8.88", "元");
        assertNotWon(drawIn(redPacketView("activity/red-packet?activity_id=1")), "你已经抢过这个红包了");

        // Pointing the host at port 1 of loopback, where nothing is expected to listen, makes the
        // draw request fail.
        ConfigureUtils.config_map.put("host", "http://127.0.0.1:1/");
        RedPacketStyleView failed = redPacketView("activity/red-packet?activity_id=1");
        click(failed.findViewById(R.id.iv_content_bg));
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求异常，请重试", ShadowToast.getTextOfLatestToast());
        // After the failure the background stays clickable, so the user can try again.
        assertTrue(failed.findViewById(R.id.iv_content_bg).isClickable());
    }

    @Test
    public void redPacketPopup() {
        Variable.SETTING_USER_TOKEN = "t1";
        // A red-packet link is recognised here and opens the popup activity with the link in its
        // intent.
        Go2Util.goTo(act, "", server.url() + "activity/red-packet?activity_id=1", "", null);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(RedPacketDialogActivity.class.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < 2; i++) {
            // The same intent is launched twice with the same token: the first popup wins, the
            // second shows already drawn.
            Activity popup = Robolectric.buildActivity(RedPacketDialogActivity.class, intent).setup().get();
            View content = popup.findViewById(android.R.id.content);
            Waits.until(() -> content.findViewById(R.id.rl_header).getVisibility() == View.VISIBLE);
            if (i == 0) {
                assertWon(content, "新春快乐，恭喜发财", "8.88", "元");
            } else {
                assertNotWon(content, "你已经抢过这个红包了");
            }
        }

        // Without extras the popup still opens; its close button finishes it and the header never
        // shows.
        Activity empty = Robolectric.buildActivity(RedPacketDialogActivity.class).setup().get();
        click(empty.findViewById(R.id.iv_close));
        assertTrue(empty.isFinishing());
        assertEquals(View.GONE, empty.findViewById(R.id.rl_header).getVisibility());
    }

    @Test
    public void activityIdTakenFromRedPacketLink() {
        Variable.SETTING_USER_TOKEN = "t2";
        // Everything after "activity_id=" is sent: the extra parameter reaches the server as its own.
        assertWon(drawIn(redPacketView("activity/red-packet?activity_id=2&from=float")), "积分红包", "100", "积分");

        // checkRedPacket needs both red-packet and an activity_id parameter in the URL; null gives
        // false.
        assertTrue(RedPacketUtil.checkRedPacket("http://h/red-packet?activity_id=1"));
        assertFalse(RedPacketUtil.checkRedPacket("http://h/red-packet"));
        assertFalse(RedPacketUtil.checkRedPacket("http://h/page?activity_id=1"));
        assertFalse(RedPacketUtil.checkRedPacket(null));
    }

    @Test
    public void emptyBriefShowsServerMessage() {
        Variable.SETTING_USER_TOKEN = "a";
        drawIn(redPacketView("activity/red-packet?activity_id=1"));
        // Token a draws first, so token b's draw comes back with an empty brief and the view shows
        // the server's message in its place.
        Variable.SETTING_USER_TOKEN = "b";
        assertWon(drawIn(redPacketView("activity/red-packet?activity_id=1")), "恭喜你抢到红包", "1.66", "元");
    }

    @Test
    public void contentIdAskedForWithScene() {
        RelativeLayout root = new RelativeLayout(act);
        // Requests the put list for content id 101 in scene "content" and adds each returned put
        // to root; here that is a single dialog put.
        ActivityPutFactory.request(act, null, "activity_put/getList", "101", "content", root);
        Waits.until(() -> root.getChildCount() > 0);
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof DialogStyleView);

        // Any show type other than suspension is shown in screen.
        server.route("activity_put/getList", r -> "[{\"entryShowType\":\"popup\",\"link\":\"" + server.url() + "img/put_dialog.png\"}]");
        RelativeLayout other = new RelativeLayout(act);
        // A null content id still leads to a request and an added put.
        ActivityPutFactory.request(act, null, "activity_put/getList", null, "content", other);
        Waits.until(() -> other.getChildCount() > 0);
        assertTrue(other.getChildAt(0) instanceof DialogStyleView);
    }
}
