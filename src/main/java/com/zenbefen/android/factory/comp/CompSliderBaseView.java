/*
 * Turns a list of slides into a looping pager that pages on a timer. setData fills views,
 * sliderDatas and titles in step, so index i of each is the same pager item, and jumps silently
 * between copies at the ends. pageTurn re-posts itself on the Handler every PAGE_DELAY until
 * setPageStop removes it.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the slider components: a pager of pictures that wraps around and pages by itself, a
 * title and a row of dots. With more than one slide, views, sliderDatas and titles hold the last
 * slide before the first and the first after the last, so the pager's item 1 is slide 0.
 * Hooks run in this order: initModuleData, initBaseView, initTitleLayout, initPageIndicator,
 * changPinctureText (again on every page change).
 */
public abstract class CompSliderBaseView extends LinearLayout {

    private static final long PAGE_DELAY = 4000;

    protected Map<String, String> module_data;
    protected int indicatorStyle;
    protected int title_textColor;
    protected float title_font_size;
    protected boolean isFontBold;
    protected boolean showTitle;
    /** The inflated layout; a subclass sets it before super.initBaseView(). */
    protected View slideView;
    protected SlideViewPager viewPager;
    protected List<View> views = new ArrayList<>();
    protected List<SliderDataBean> sliderDatas = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();
    /** The number of real slides. */
    protected int mCount;
    private Handler handler;
    /**
     * Advances one item and re-posts itself. From the last real slide it lands on the trailing
     * copy, which the scroll listener then swaps for item 1.
     */
    private final Runnable pageTurn = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.postDelayed(this, PAGE_DELAY);
        }
    };

    public CompSliderBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Shows the slides with the module's attrs and starts paging. */
    public void setData(Map<String, String> module_data, List<SliderDataBean> datas) {
        this.module_data = module_data;
        // Call once per instance: the three lists are only appended to, and each call adds another
        // page listener.
        initModuleData();
        initBaseView();
        // mCount is taken before the copies go in. Example: slides A,B,C give mCount 3 and
        // sliderDatas C,A,B,C,A, which is five pager items.
        mCount = datas.size();
        sliderDatas.addAll(datas);
        if (mCount > 1) {
            sliderDatas.add(0, datas.get(mCount - 1));
            sliderDatas.add(datas.get(0));
        }
        // One ImageView is made per entry, copies included, so a wrap item looks the same as the
        // slide it copies; titles follow the same order.
        for (SliderDataBean bean : sliderDatas) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtil.loadingImg(getContext(), bean.getIndexpic(), image);
            views.add(image);
            titles.add(bean.getTitle());
        }
        // Each view is made once and reused. instantiateItem adds it to the pager, destroyItem
        // removes it, and the view is its own key for isViewFromObject.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Item 1 is the first real slide when copies exist. With one slide there are no copies and
        // item 0 is that slide.
        viewPager.setCurrentItem(mCount > 1 ? 1 : 0, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changPinctureText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a wrap-around page has settled, move to the real page it copies.
                int item = viewPager.getCurrentItem();
                // With items C,A,B,C,A, settling on item 0 jumps to item 3 and settling on item 4
                // jumps to item 1. The jump has no animation, so the swap is not seen.
                if (state == ViewPager.SCROLL_STATE_IDLE && mCount > 1 && (item == 0 || item == mCount + 1)) {
                    viewPager.setCurrentItem(item == 0 ? mCount : 1, false);
                }
            }
        });
        // These hooks run after the adapter and the start item are set, so they can read the item
        // count and getRealPosition.
        initTitleLayout();
        initPageIndicator();
        changPinctureText();
        setPageStart(getContext());
    }

    public void initModuleData() {
        indicatorStyle = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorStyle", 0);
        title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_color", "#ffffff");
        title_font_size = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_font_size", 14);
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/is_font_bold", "0"));
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/show_title", "1"));
    }

    public void initBaseView() {
        viewPager = slideView.findViewById(R.id.slider_viewpager);
    }

    public void initTitleLayout() {
    }

    public abstract void initPageIndicator();

    /** Called after every page change. */
    public void changPinctureText() {
    }

    /** The index of the shown slide among the real slides. */
    public int getRealPosition() {
        // With mCount 3, item 1 gives (1+2)%3 = 0 and item 3 gives 5%3 = 2. The copies at items 0
        // and 4 give 2 and 0, the slides they copy.
        return (viewPager.getCurrentItem() + mCount - 1) % mCount;
    }

    /** (Re)starts paging to the next slide every few seconds; one slide does not page. */
    public void setPageStart(Context context) {
        // Stopping first means a second call never leaves two turn chains running.
        setPageStop();
        if (mCount > 1) {
            handler = Util.getHandler(context);
            handler.postDelayed(pageTurn, PAGE_DELAY);
        }
    }

    public void setPageStop() {
        // Before paging has ever started, handler is null and there is nothing to remove.
        if (handler != null) {
            handler.removeCallbacks(pageTurn);
        }
    }
}
