/*
 * Robolectric tests open NewsDetailStyle5Activity through Go2Util the way a journalism link does,
 * against a ContentServer set as host. They check the rendered HTML, statistics logs, the credit
 * endpoint, the favourite popup, read-aloud icons and speech, and font size. start destroys the
 * previous page before building the next, so page always holds the one under test, and open also
 * waits until the article bean is loaded. setUp signs in with a token and grants overlay
 * permission, which read-aloud needs; tearDown clears the token.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stubserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailStyle5ActivityTest {
    private ContentServer server;
    /**
     * Kept so the next start can pause, stop and destroy the previous page before opening another.
     */
    private ActivityController<NewsDetailStyle5Activity> page;

    @Before
    public void setUp() {
        server = ContentServer.start();
        ConfigureUtils.config_map.put("host", server.url());
        // The credit check reads this token's credits from the server.
        Variable.SETTING_USER_TOKEN = "t1";
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        server.stop();
        Variable.SETTING_USER_TOKEN = "";
    }

    /** Opens an article the way a journalism row's link does (closing the page open before). */
    private NewsDetailStyle5Activity start(String id) {
        if (page != null) {
            // Closing the old page first means each reopen reads its favourite state fresh, not
            // from a live page.
            page.pause().stop().destroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> args = new HashMap<>();
        args.put("id", id);
        Bundle bundle = new Bundle();
        bundle.putString("moduleSignForApi", "journalism1");
        // Go2Util builds a "news" link carrying the id and the module sign. The intent it starts
        // is taken from the application and used to build the activity, so the page gets the same
        // extras a real link gives.
        Go2Util.goTo(app, Go2Util.join("news", "", args), "", "", bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(NewsDetailStyle5Activity.class, intent).setup();
        return page.get();
    }

    private NewsDetailStyle5Activity open(String id) {
        final NewsDetailStyle5Activity a = start(id);
        // The bean is set only once the article loads; it stays null for an article that is not
        // there.
        Waits.until(() -> a.bean != null);
        return a;
    }

    private static String stats() {
        StringBuilder s = new StringBuilder();
        // Statistics calls log under the "ThirdStatistics" tag; the messages are joined with
        // newlines for contains checks.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThirdStatistics")) {
            s.append(item.msg).append('\n');
        }
        return s.toString();
    }

    private String credits(String token) throws Exception {
        try (InputStream in = new URL(server.url() + "member/credit?access_token=" + token).openStream()) {
            // The "\\A" delimiter makes the whole response one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static int icon(NewsDetailStyle5Activity a) {
        return shadowOf(a.img.getDrawable()).getCreatedFromResId();
    }

    /** Taps the bottom bar's favourite button; gives the popup's favourite text. */
    private static TextView popup(NewsDetailStyle5Activity a) {
        a.detailBottomView.findViewById(R.id.news_detail5_store).performClick();
        // The latest popup is the one this tap opened; the assertion fails if it did not show.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(R.id.favor_pop_favor);
    }

    @Test
    public void openingAnArticleFromALinkShowsItAndSendsStatisticsAndCredit() throws Exception {
        NewsDetailStyle5Activity a = open("101");
        String html = shadowOf(a.mWebView).getLastLoadDataWithBaseURL().data;
        // The article is loaded as data with a base URL; the title, date, source and body appear
        // in the HTML.
        assertTrue(html, html.contains("<h1>城市地铁新线今日开通</h1>") && html.contains("2024-06-10 08:30&nbsp;&nbsp;融媒新闻")
                && html.contains("<p>新线全长二十公里"));
        TextView num = a.detailBottomView.findViewById(R.id.comment_num);
        assertEquals("0", num.getText().toString());
        assertEquals(View.VISIBLE, num.getVisibility());
        assertTrue(stats().contains("onArticalClickAction {"));
        assertTrue(stats().contains("id=101"));
        // Opening the article earns one watch_news credit for token t1. The checked exception is
        // rethrown unchecked inside the lambda.
        Waits.until(() -> {
            try {
                return credits("t1").equals("{\"watch_news\":1}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void favouriteFromThePopupIsKeptPerArticleAndUnfavouriteClearsIt() {
        NewsDetailStyle5Activity a = open("102");
        assertFalse(a.isFavor);
        TextView favor = popup(a);
        assertEquals("收藏", favor.getText().toString());
        favor.performClick();
        assertTrue(a.isFavor);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stats().contains("onArticalCollectAction"));

        // The favourite is kept per article: 101 stays unfavoured while 102 is favoured on reopen.
        assertFalse(open("101").isFavor);
        a = open("102");
        assertTrue(a.isFavor);
        favor = popup(a);
        assertEquals("取消收藏", favor.getText().toString());
        favor.performClick();
        assertFalse(a.isFavor);
        assertFalse(open("102").isFavor);
    }

    @Test
    public void readAloudStartsWithTheReadingIconShowsTheToastWhileReadingAndEnds() {
        NewsDetailStyle5Activity a = open("103");
        assertEquals(R.drawable.reading_no, icon(a));
        assertEquals(R.drawable.news_style5_download, shadowOf(a.img_download.getDrawable()).getCreatedFromResId());
        assertTrue(a.img_download.isAttachedToWindow());

        a.img.performClick();
        // The first tap starts reading and swaps the icon; a second tap while reading only shows
        // the toast.
        assertEquals(R.drawable.reading_read, icon(a));
        a.img.performClick();
        assertEquals("当前新闻正在读", ShadowToast.getTextOfLatestToast());

        // When reading ends, the icon returns to reading_no; the spoken text begins with the
        // article body.
        Waits.until(() -> icon(a) == R.drawable.reading_no);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("新学期开学第一课。全市中小学今天迎来新学期"));
    }

    @Test
    public void readAloudWithoutTheOverlayPermissionAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        NewsDetailStyle5Activity a = open("101");
        a.img.performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // Without overlay permission, the tap opens the overlay settings for this package instead
        // of reading.
        assertEquals("package:" + a.getPackageName(), asked.getDataString());
    }

    @Test
    public void theBarsBackClosesThePageAndSendsTheFinishStatistics() {
        NewsDetailStyle5Activity a = open("101");
        ArrayList<View> back = new ArrayList<>();
        // The bar's back button is found by its base_back text.
        a.getWindow().getDecorView().findViewsWithText(back, a.getString(R.string.base_back), View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(a.isFinishing());
        assertTrue(stats().contains("onArticalFinishAction {"));
    }

    @Test
    public void readNewsStyle1UsesTheListenIconAndNoCommentCount() {
        // readNewsStyle "1" swaps in the listen icons and hides the comment count.
        ConfigureUtils.config_map.put("attrs", "{\"readNewsStyle\":\"1\"}");
        NewsDetailStyle5Activity a = open("104");
        assertEquals(R.drawable.news_detail_listen, icon(a));
        assertEquals(View.GONE, a.detailBottomView.findViewById(R.id.comment_num).getVisibility());
        a.img.performClick();
        assertEquals(R.drawable.news_detail_listening, icon(a));
        Waits.until(() -> icon(a) == R.drawable.news_detail_listen);
    }

    @Test
    public void anArticleThatIsNotThereShowsTheServerErrorAndCountsNoRead() {
        final NewsDetailStyle5Activity a = start("999");
        // For an unknown id the server's error message is toasted and the bean stays null.
        Waits.until(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, a.bean);
        assertFalse(stats().contains("onArticalClickAction"));
        a.finish();
        // Finishing still logs the finish event, with empty fields since no article loaded.
        assertTrue(stats().contains("onArticalFinishAction {}"));
    }

    @Test
    public void thePopupsFontSizeSetsThePagesTextZoom() {
        NewsDetailStyle5Activity a = open("101");
        popup(a);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.favor_pop_font_large).performClick();
        // The large font option sets the web view's text zoom to 120 and dismisses the popup.
        assertEquals(120, a.mWebView.getSettings().getTextZoom());
        assertFalse(pop.isShowing());
    }
}
