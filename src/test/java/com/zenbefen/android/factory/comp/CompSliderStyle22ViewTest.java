/*
 * Robolectric tests for CompSliderStyle22View, an image slider whose pager holds the slides plus a
 * wrap-around copy at each end, with a fading title switcher and a row of indicator dots. slider
 * builds one from a module map whose attrs JSON carries the CompSlider settings and shows it in an
 * activity; the helpers read back the current title and the dot sizes and colours. Time moves only
 * by idling the main looper, which drives automatic paging; a touch pauses it, and settle steps a
 * pending scroll by hand.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slide22.R;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompSliderStyle22ViewTest.RealViewAnimator.class)
public class CompSliderStyle22ViewTest {

    /** Robolectric's ViewAnimator shadow keeps a child index of its own that ViewSwitcher never sees: run the real one. */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    static final String[] NAMES = {"第一张", "第二张", "第三张"};
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A slider shown in an activity, handed n slides and the CompSlider attrs given as JSON. */
    CompSliderStyle22View slider(int n, String attrs) {
        Map<String, String> module = new HashMap<>();
        module.put("attrs", "{\"CompSlider\":" + attrs + "}");
        List<SliderDataBean> slides = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Only titles and positions are checked; the image URLs are never asserted on.
            slides.add(new SliderDataBean(NAMES[i], "http://127.0.0.1:1/img/" + i + ".png"));
        }
        CompSliderStyle22View view = CompSliderStyle22View.getInstance(activity);
        view.setData(module, slides);
        activity.setContentView(view);
        return view;
    }

    static TextSwitcher switcher(View slider) {
        return slider.findViewById(R.id.slider_title);
    }

    static String title(View slider) {
        return ((TextView) switcher(slider).getCurrentView()).getText().toString();
    }

    static LinearLayout dots(View slider) {
        return slider.findViewById(R.id.indicator_layout);
    }

    static int width(LinearLayout dots, int i) {
        // Dot size is read from layout params, so it is set before any layout pass.
        return dots.getChildAt(i).getLayoutParams().width;
    }

    static int color(LinearLayout dots, int i) {
        // Valid only for dots with a ShapeDrawable background, as style 0 draws them; style 2 uses
        // GradientDrawable and style 1 uses ImageView content.
        return ((ShapeDrawable) dots.getChildAt(i).getBackground()).getPaint().getColor();
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at (10, 10) with no meta state, enough for the pager to see a press or a
        // release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Scrolls the pager to item and lets it settle; Robolectric draws no frames, so the test steps the scroll. */
    static void settle(CompSliderStyle22View view, int item) {
        idle(100);
        view.viewPager.setCurrentItem(item, true);
        idle(1000);
        view.viewPager.computeScroll();
        view.viewPager.computeScroll();
        idle(100);
    }

    @Test
    public void threeSlidesShowTitleAndDotsPageWithFadeAndTouchPausesPaging() {
        CompSliderStyle22View view = slider(3, "{\"indicator_select_Diameter\":5}");
        // indicator_select_Diameter 5 becomes d through toDip; the selected dot is 2d wide and the
        // others d.
        int d = Util.toDip(5);
        LinearLayout dots = dots(view);
        assertEquals("第一张", title(view));
        assertEquals(3, dots.getChildCount());
        assertEquals(d + d, width(dots, 0));
        assertEquals(d, width(dots, 1));

        // Pager item 2 is real slide 1, because item 0 is the wrap-around copy of the last slide.
        view.viewPager.setCurrentItem(2);
        assertEquals("第二张", title(view));
        // Titles change through the switcher with an alpha fade, and the wide dot moves to the new
        // real position.
        assertTrue(switcher(view).getCurrentView().getAnimation() instanceof AlphaAnimation);
        assertEquals(d, width(dots, 0));
        assertEquals(d + d, width(dots, 1));

        touch(view.viewPager, MotionEvent.ACTION_DOWN);
        // While the finger is down, ten seconds pass without a page change.
        idle(10000);
        assertEquals("第二张", title(view));
        touch(view.viewPager, MotionEvent.ACTION_UP);
        // After release, four seconds are enough for automatic paging to move on to the third
        // slide.
        idle(4000);
        assertEquals("第三张", title(view));
        View bar = (View) switcher(view).getParent();
        // left + right equal to the bar width, within 1 pixel, means the title has equal space on
        // both sides.
        assertEquals(bar.getWidth(), switcher(view).getLeft() + switcher(view).getRight(), 1);
    }

    @Test
    public void indicatorStylesDrawTheirDotsAndOneSlideHasNone() {
        LinearLayout dots = dots(slider(3, "{\"indicatorStyle\":0}"));
        // Style 0 colours the selected dot #ef4850 and the others white.
        assertEquals(Color.parseColor("#ef4850"), color(dots, 0));
        assertEquals(Color.WHITE, color(dots, 1));

        CompSliderStyle22View style1 = slider(3, "{\"indicatorStyle\":1}");
        dots = dots(style1);
        // Style 1 uses image dots with selected and common drawables, every dot 3 dp high
        // whichever is selected.
        assertEquals(com.zenbefen.android.factory.R.drawable.indicator_selected,
                shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(com.zenbefen.android.factory.R.drawable.indicator_common,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(Util.toDip(3), dots.getChildAt(1).getLayoutParams().height);
        style1.viewPager.setCurrentItem(2);
        assertEquals(Util.toDip(3), dots.getChildAt(0).getLayoutParams().height);

        // Style 2 draws round shapes and widens only the selected dot.
        dots = dots(slider(3, "{\"indicatorStyle\":2,\"indicator_select_Diameter\":5}"));
        assertEquals(Color.parseColor("#ef4850"), ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(2 * Util.toDip(5), width(dots, 0));
        assertEquals(Util.toDip(5), dots.getChildAt(0).getLayoutParams().height);

        CompSliderStyle22View one = slider(1, "{}");
        // With one slide there are no dots, the row is gone, and automatic paging never leaves
        // item 0.
        assertEquals(0, dots(one).getChildCount());
        assertEquals(View.GONE, dots(one).getVisibility());
        assertEquals("第一张", title(one));
        idle(10000);
        assertEquals(0, one.viewPager.getCurrentItem());
    }

    @Test
    public void wrapAroundPagesShowTheirRealSlideAndSettleOnIt() {
        CompSliderStyle22View view = slider(3, "{}");
        // Three slides give five pages, [copy of 3, 1, 2, 3, copy of 1]; titles and sliderDatas
        // are indexed by page, and the pager starts on item 1, the real first slide.
        assertEquals(5, view.views.size());
        assertEquals("第三张", view.titles.get(0));
        assertEquals("第一张", view.sliderDatas.get(4).getTitle());
        assertEquals(1, view.viewPager.getCurrentItem());

        view.viewPager.setCurrentItem(0, false);
        // getRealPosition is item minus one, wrapped: (0 − 1) mod 3 = 2 and (4 − 1) mod 3 = 0.
        assertEquals(2, view.getRealPosition());
        assertEquals("第三张", title(view));
        assertEquals(Color.parseColor("#ef4850"), color(dots(view), 2));
        view.viewPager.setCurrentItem(4, false);
        assertEquals(0, view.getRealPosition());
        assertEquals("第一张", title(view));

        // Past the last slide the pager settles on the real first one, before the first on the real last one.
        view.viewPager.setCurrentItem(3, false);
        // From item 3 the scroll onto copy 4 ends on item 1, and from item 1 the scroll onto copy
        // 0 ends on item 3.
        settle(view, 4);
        assertEquals(1, view.viewPager.getCurrentItem());
        settle(view, 0);
        assertEquals(3, view.viewPager.getCurrentItem());
        assertEquals("第三张", title(view));
    }
}
