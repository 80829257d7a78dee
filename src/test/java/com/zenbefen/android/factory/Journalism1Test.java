/*
 * Robolectric tests for the journalism module: the author page activity and the home list
 * fragment, both run against a ContentServer started for each test. Tests change the server's JSON
 * object in place to steer later replies, for example by adding items or removing an author so a
 * call fails. setUp points the configured host at the server and sets a non-empty token; tearDown
 * destroys every activity the helpers opened, stops the server and clears the token. The helpers
 * find the list by a depth-first walk of the view tree and force a layout so rows exist. rebind
 * binds a holder again at another position to check that recycled rows reset their fields.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.db.CacheDb;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.ui.views.HGActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.stubserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class Journalism1Test {

    /**
     * A new server each test; its URL is also the prefix of share links and image URLs the app
     * builds.
     */
    ContentServer server;
    /**
     * The server's own journalism object; editing it here changes what later requests return.
     */
    JSONObject data;
    /**
     * Every activity controller the helpers build, kept so tearDown can destroy them all.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = ContentServer.start();
        ConfigureUtils.config_map.put("host", server.url());
        data = server.data("journalism");
        // A non-empty token counts as logged in for follow and praise; tests set it to empty to
        // get the login prompt.
        Variable.SETTING_USER_TOKEN = "t1";
        // An empty user id matches no author, so the follow button shows. One test sets it to the
        // author's id to hide the button.
        Variable.SETTING_USER_ID = "";
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        server.stop();
        // These are static fields, so they would otherwise carry over into later tests.
        Variable.SETTING_USER_TOKEN = "";
    }

    Activity author(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ModJournalismStyle1PersonalActivity.class).putExtra("sign", "journalism1");
        // setup() runs create, start and resume, so the page's first requests are already on their
        // way when this returns.
        ActivityController<ModJournalismStyle1PersonalActivity> c = Robolectric.buildActivity(ModJournalismStyle1PersonalActivity.class, i.putExtra("id", id)).setup();
        opened.add(c);
        return c.get();
    }

    Activity shown(String id) {
        Activity a = author(id);
        // Greater than 1 means at least one row has arrived after the header.
        Waits.until(() -> count(a) > 1);
        return a;
    }

    FragmentActivity home() {
        // A bare FragmentActivity hosts the fragment under android.R.id.content, with no module
        // activity around it.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(c);
        ModJournalismStyle1HomeFragment f = new ModJournalismStyle1HomeFragment();
        Bundle args = new Bundle();
        args.putString("sign", "journalism1");
        f.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return c.get();
    }

    static int count(Activity a) {
        // On the author page this count includes the header; the home list has no header, so
        // position 0 there is the first item.
        return list(a).getAdapter().getItemCount();
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) find(a.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Depth-first in child order; returns the first match, the view itself included, or null when
     * there is none.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at an adapter position (the author page's header is 0), laid out. */
    static View row(Activity a, int position) {
        View d = a.getWindow().getDecorView();
        // OR-ing the size with EXACTLY builds an exact MeasureSpec, because the mode sits in the
        // top bits and the size in the low bits. Measuring and laying out again makes the
        // RecyclerView create holders for what fits. A position outside the 1400dp-high window has
        // no holder, so the next line would throw.
        d.measure(d.getWidth() | View.MeasureSpec.EXACTLY, d.getHeight() | View.MeasureSpec.EXACTLY);
        d.layout(0, 0, d.getWidth(), d.getHeight());
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at from, bound again as the row at to, as scrolling recycles rows. */
    static View rebind(Activity a, int from, int to) {
        RecyclerView.ViewHolder h = list(a).findViewHolderForAdapterPosition(from);
        // Binds the existing holder's views without resetting them. A field the adapter sets only
        // in some cases keeps its old value unless binding clears it, which is what the callers
        // check.
        list(a).getAdapter().bindViewHolder(h, to);
        return h.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        // Puts 600 ms between consecutive taps before the click is sent.
        SystemClock.sleep(600);
        v.performClick();
    }

    @Test
    public void authorPageShowsHeaderCachedPageThenPagesToTheEnd() throws Exception {
        JSONArray items = data.getJSONArray("items");
        // With the one fixture item for author 2, this makes 40 rows. Pages of 20 then give counts
        // of 21 and 41 with the header, and a third, empty page ends the list.
        for (int i = 0; i < 39; i++) {
            items.add(JSON.parseObject("{'id':'9" + i + "','harvest_id':'2','content_fromid':'9" + i + "','title':'稿件" + i + "','start_time':'1718020800','is_live':'0'}"));
        }
        // The same URL the first page request builds, so the cache entry saved under it is the one
        // the page finds on start.
        String first = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("journalism1").get("api")), "journalism_hot_list") + "&offset=0&count=20&harvest_id=2";
        // One cached row whose title differs from every row on the server, so the test can tell
        // when the cache is showing.
        Util.save(CacheDb.getInstance(RuntimeEnvironment.getApplication()), DBListBean.class, "[{'id':'1','title':'缓存的稿件'}]", first);
        Activity a;
        synchronized (server) {
            a = author("2");
        }
        // One main-looper task at a time: the header's reply shows the cached page before the list's reply comes.
        for (long end = System.currentTimeMillis() + 5000; count(a) < 2 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            // Runs one queued task at a time, only when one is waiting. It polls every 5 ms for up
            // to 5 s of real time and stops as soon as the cached row is in.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Position 1 is the first row after the header; here it is the cached row.
        assertEquals("缓存的稿件", text(row(a, 1), R.id.journalism1_personal_title));
        // 21 is the header plus the server's first page of 20, which replaces the cached row.
        Waits.until(() -> count(a) == 21);
        View row = row(a, 1), header = row(a, 0);
        assertEquals("王芳", text(header, R.id.journalism1_personal_name));
        assertEquals("民生 记者", text(header, R.id.journalism1_personal_brief));
        assertEquals("粉丝 56", text(header, R.id.journalism1_personal_fan_num));
        assertEquals(View.VISIBLE, header.findViewById(R.id.journalism1_personal_concern_view).getVisibility());
        // The title has faded out at the top; 返回 has not.
        assertEquals(0xffffffff, ((TextView) ((ViewGroup) find(a.getWindow().getDecorView(), HGActionBar.class)).getChildAt(1)).getCurrentTextColor());
        assertEquals("新学期开学第一课", text(row, R.id.journalism1_personal_title));
        assertEquals("王芳", text(row, R.id.journalism1_personal_user_name));
        assertEquals(new SimpleDateFormat("yy-MM-dd").format(new Date(1717800000000L)), text(row, R.id.journalism1_personal_item_time));

        // Scrolling to the last row asks for the next page: 21 becomes 41.
        list(a).scrollToPosition(20);
        Waits.until(() -> count(a) == 41);
        list(a).scrollToPosition(40);
        // The third request has no rows left, so the page shows the end-of-list toast and asks for
        // nothing more.
        Waits.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(41, count(a));

        // The user id now equals the author's id, so this is the user's own page.
        Variable.SETTING_USER_ID = "2";
        Activity own = shown("2");
        assertEquals(View.GONE, own.findViewById(R.id.journalism1_personal_concern_view).getVisibility());

        // An author the server doesn't know: the empty view, and nothing after it.
        ViewGroup none = (ViewGroup) find(author("99").getWindow().getDecorView(), RecyclerViewLayout.class);
        // Child 1 of the RecyclerViewLayout is its empty-state text view; it shows the no-data
        // text once the empty reply is in.
        Waits.until(() -> "暂无数据".contentEquals(((TextView) none.getChildAt(1)).getText()));
    }

    @Test
    public void followAndUnfollowChangeTheButtonAndCountOnlyOnSuccess() {
        Variable.SETTING_USER_TOKEN = "";
        Activity a = shown("1");
        TextView concern = a.findViewById(R.id.journalism1_personal_concern_view);
        TextView fans = a.findViewById(R.id.journalism1_personal_fan_num);
        tap(concern);
        // A logged-out tap only toasts; neither the button text nor the count changes.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("+ 关注", concern.getText().toString());

        Variable.SETTING_USER_TOKEN = "t1";
        tap(concern);
        Waits.until(() -> "已关注".contentEquals(concern.getText()));
        // A successful follow raises the count by one, from 128 to 129.
        assertEquals("粉丝 129", fans.getText().toString());

        // With the author gone from the server data, the unfollow request fails. The button and
        // the count must keep their followed values.
        JSONObject author = (JSONObject) data.getJSONArray("authors").remove(0);
        tap(concern);
        Waits.until(() -> "取消关注失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", concern.getText().toString());
        assertEquals("粉丝 129", fans.getText().toString());

        // With the author back at index 0, unfollow succeeds and the count drops by one.
        data.getJSONArray("authors").add(0, author);
        tap(concern);
        Waits.until(() -> "+ 关注".contentEquals(concern.getText()));
        assertEquals("粉丝 128", fans.getText().toString());
    }

    @Test
    public void praiseTakesTheServersCountAndAPraisedRowIgnoresTaps() {
        FragmentActivity a = home();
        // Six items and no header, so row 0 is the first item.
        Waits.until(() -> count(a) == 6);
        View row = row(a, 0);
        TextView num = row.findViewById(R.id.journalism1_item_zan_num);
        ImageView sign = row.findViewById(R.id.journalism1_item_zan_sign);
        assertEquals("12", num.getText().toString());
        tap(row.findViewById(R.id.journalism1_item_zan_view));
        // After the tap the count comes from the server's reply, here 13.
        Waits.until(() -> "13".contentEquals(num.getText()));
        // A praised row switches to the highlight color and the praised icon resource.
        assertEquals(0xFFE04339, num.getCurrentTextColor());
        assertEquals(R.drawable.journalism1_personal_zaned_sign, shadowOf(sign.getDrawable()).getCreatedFromResId());

        // Without a token a tap that got through would toast the login request.
        Variable.SETTING_USER_TOKEN = "";
        tap(row.findViewById(R.id.journalism1_item_zan_view));
        // No toast at all shows that the tap on an already praised row stopped before any login
        // check.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("13", num.getText().toString());
    }

    @Test
    public void shareFromARowGoesThroughItsEventToTheShareSheet() {
        Activity a = shown("1");
        tap(row(a, 1).findViewById(R.id.journalism1_personal_share_view));
        // The share button starts a chooser that wraps a SEND intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("城市地铁新线今日开通", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the brief, a space, then the share URL on the server.
        assertEquals("新线全长二十公里，设站十五座。 " + server.url() + "share/5001", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra("pic_url").startsWith(server.url() + "img/"));
    }

    @Test
    public void moduleListShowsRowsAndTheAvatarOpensTheAuthor() {
        FragmentActivity a = home();
        Waits.until(() -> count(a) == 6);
        View row = row(a, 0);
        assertEquals("李晓明 时政 首席记者", text(row, R.id.journalism1_item_user_name));
        assertEquals("城市地铁新线今日开通", text(row, R.id.journalism1_item_title));
        assertEquals("新线全长二十公里，设站十五座。", text(row, R.id.journalism1_item_brief));
        assertTrue(text(row, R.id.journalism1_item_times).startsWith("2024-06-"));
        // The status badge is hidden on non-live rows; row 4 is live and shows the live text.
        assertEquals(View.GONE, row.findViewById(R.id.journalism1_item_status).getVisibility());
        assertEquals("直播中", text(row(a, 4), R.id.journalism1_item_status));
        // Row 1 belongs to the same author as row 0.
        assertEquals("李晓明 时政 首席记者", text(row(a, 1), R.id.journalism1_item_user_name));

        // The author's second row in the page.
        tap(row(a, 4).findViewById(R.id.journalism1_item_user_img));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ModJournalismStyle1PersonalActivity.class.getName(), open.getComponent().getClassName());
        // The avatar passes the author's id and the module sign to the author page.
        assertEquals("3", open.getStringExtra("id"));
        assertEquals("journalism1", open.getStringExtra("sign"));
        // Binding row 4's holder again as row 5 must clear the time text that was set for row 4.
        assertEquals("", text(rebind(a, 4, 5), R.id.journalism1_item_times));
    }

    @Test
    public void badgeFollowsStartAndEndTimes() {
        Activity a = shown("3");
        String[] badges = {"回看", "直播中", "预告"};
        HashSet<Integer> backgrounds = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // Rows 1 to 3 of author 3 are a replay, a live item and a notice, in that order.
            TextView badge = row(a, i + 1).findViewById(R.id.journalism1_personal_item_status);
            assertEquals(badges[i], badge.getText().toString());
            backgrounds.add(shadowOf(badge.getBackground()).getCreatedFromResId());
        }
        // Three distinct background resource ids, so each badge kind has its own background.
        assertEquals(3, backgrounds.size());
        // Started live rows show the start time; a notice does not.
        assertTrue(text(row(a, 2), R.id.journalism1_personal_item_times).startsWith("2024-06-"));
        assertEquals("", text(row(a, 3), R.id.journalism1_personal_item_times));
        // Binding the live row's holder again as the notice row must blank the time text.
        assertEquals("", text(rebind(a, 2, 3), R.id.journalism1_personal_item_times));
    }

    @Test
    public void aLiveRowWithoutTimesAndRowsWithoutAnAuthorObjectAreListed() {
        // Replaces the hot list reply for both screens. The first item is live with no times and
        // an empty array for column_info. The second has a column_info object with no author in
        // it.
        server.route("journalism/hot_list", r -> "[{'title':'无时间','is_live':'1','column_info':[]},{'title':'b','column_info':{'harvest_info':[]}}]");
        FragmentActivity h = home();
        Waits.until(() -> count(h) == 2);
        assertEquals("无时间", text(row(h, 0), R.id.journalism1_item_title));
        Activity a = shown("1");
        // 3 is the header plus both rows; the author page uses the same hot list route, so it
        // lists them too.
        assertEquals(3, count(a));
        assertEquals("无时间", text(row(a, 1), R.id.journalism1_personal_title));
    }

    @Test
    public void fanCountNeverGoesBelowZero() {
        Activity a = shown("3");
        TextView fans = a.findViewById(R.id.journalism1_personal_fan_num);
        tap(a.findViewById(R.id.journalism1_personal_concern_view));
        // Following author 3 raises the count from 0 to 1.
        Waits.until(() -> "粉丝 1".contentEquals(fans.getText()));

        // The server's count is back at 0 while this user follows: unfollowing shows 0, not -1.
        data.getJSONArray("authors").getJSONObject(2).put("current_num", "0");
        // A freshly opened page takes the server's count of 0 and still shows the followed state.
        Activity again = shown("3");
        TextView concern = again.findViewById(R.id.journalism1_personal_concern_view);
        assertEquals("已关注", concern.getText().toString());
        tap(concern);
        Waits.until(() -> "+ 关注".contentEquals(concern.getText()));
        // 0 minus 1 is held at 0.
        assertEquals("粉丝 0", ((TextView) again.findViewById(R.id.journalism1_personal_fan_num)).getText().toString());
    }
}

