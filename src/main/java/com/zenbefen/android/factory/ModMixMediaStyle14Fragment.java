/*
 * Shows a two-column media grid under a header that holds an auto-rotating slide pager with dot
 * indicators, a "newest" list and a channel label. A refresh runs three requests in a fixed chain:
 * slides, then the newest list, then the first page of the grid. Each step starts the next from
 * its finally block or its error callback, so one failed or invalid response does not stop the
 * rest. Responses are saved in fdb keyed by their request URL and read back from there when the
 * network call fails. Loading more skips the header requests and fetches only the next grid page
 * by offset.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMedia14Adapter;
import com.zenbefen.android.factory.adapter.ModMixMedia14NewestAdapter;
import com.zenbefen.android.factory.adapter.ModMixMedia14PagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.MixMediaSlideBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.SimulateListView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MixMedia14SlideViewpager;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Implements RecyclerDataLoadListener so that the grid's pull-to-refresh and load-more both come
 * back through onLoadMore.
 */
public class ModMixMediaStyle14Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    public static final int ROTATE_TIME = 0;// 轮播定时handler的what
    private RecyclerViewLayout recyclerViewLayout;
    private View mHeaderView;
    private ModMixMedia14Adapter adapter;
    private String listUrl;
    /**
     * Set from the arguments; a value of 1 means the action bar is hidden in initActionBar.
     */
    private int isFromListContainer;
    /**
     * Bottom padding of the content view, so the grid is not drawn under the menu; arguments give
     * it first, but config overrides it for non-"more" modules.
     */
    private int menuHeight;

    /************************************  header相关  ******************************************/
    private ImageView mix_media14_top_bg_img;

    private RelativeLayout mix_media14_header_vp_view;
    private MixMedia14SlideViewpager mix_media14_header_vp;
    private ModMixMedia14PagerAdapter modMixMedia14PagerAdapter;//轮播图适配器
    private ArrayList<MixMediaSlideBean> newItems = new ArrayList<>();//轮播图列表
    private RadioGroup mix_media14_header_vp_notice_group;

    private LinearLayout mix_media14_header_newest;
    private TextView mix_media14_header_newest_tv;
    private SimulateListView mix_media14_header_newest_list;
    private ModMixMedia14NewestAdapter newestAdapter;//最新列表适配器
    private ArrayList<VodBean> newestList;

    private TextView mix_media14_header_channel_tv;

    /**
     * Reads the menu height and container flag, inflates the layout only when mContentView is
     * still null, and then runs initViews and setListeners on every call, which wires up adapters
     * again and starts a fresh refresh.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        // The configured actual menu height wins, with the plain menu height and then 0 as
        // fallbacks, and replaces any height passed in the arguments.
        if (!ConfigureUtils.isMoreModule(sign)){
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        isFromListContainer = getArguments() != null ? getArguments().getInt("isFromListContainer") : 0;
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mix_media14_fragment_layout, null);
            // Padding is applied only when the view is first inflated, so a reused view keeps the
            // height from that first call.
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        }
        initViews();
        setListeners();
        return mContentView;
    }

    /**
     * 设置actionBar的显示状态
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Only a list container host (flag 1) hides the bar; the divider is hidden in every case.
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        actionBar.hideDivider();
    }

    /**
     * Binds the header views, sizes the top background, attaches the three adapters and finally
     * starts a refresh, so every field used by the load chain must be set before the last line.
     */
    private void initViews() {
        mix_media14_top_bg_img = mContentView.findViewById(R.id.mix_media14_top_bg_img);
        recyclerViewLayout = mContentView.findViewById(R.id.mix_media14_rv);
        // Two columns per row for the main list.
        FixedGridLayoutManager gridLayoutManager = new FixedGridLayoutManager(getContext(), 2);
        recyclerViewLayout.setLayoutManager(gridLayoutManager);

        mHeaderView = mLayoutInflater.inflate(R.layout.mix_media14_header_layout, null);

        mix_media14_header_vp_view = mHeaderView.findViewById(R.id.mix_media14_header_vp_view);
        mix_media14_header_vp = mHeaderView.findViewById(R.id.mix_media14_header_vp);
        mix_media14_header_vp_notice_group = mHeaderView.findViewById(R.id.mix_media14_header_vp_notice_group);

        mix_media14_header_newest = mHeaderView.findViewById(R.id.mix_media14_header_newest);
        mix_media14_header_newest_tv = mHeaderView.findViewById(R.id.mix_media14_header_newest_tv);
        mix_media14_header_newest_list = mHeaderView.findViewById(R.id.mix_media14_header_newest_list);

        mix_media14_header_channel_tv = mHeaderView.findViewById(R.id.mix_media14_header_channel_tv);


        // The header scrolls with the grid as its header view rather than sitting above it.
        recyclerViewLayout.setHeaderView(mHeaderView);
        recyclerViewLayout.setBackgroundColor(Color.TRANSPARENT);

        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff2f0f");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mix_media14_top_bg_img.getLayoutParams();
        layoutParams.width = Variable.WIDTH;
        // Height is screen width times the configured slide ratio times 0.75; with a width of 1080
        // and the default ratio 0.4 that gives 1080 * 0.4 * 0.75 = 324 pixels.
        layoutParams.height = (int) (Variable.WIDTH * ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/topSlideImgRatio", "0.4")) * 0.75);
        mix_media14_top_bg_img.setLayoutParams(layoutParams);

        mix_media14_top_bg_img.setBackgroundColor(colorScheme);

        modMixMedia14PagerAdapter = new ModMixMedia14PagerAdapter(mContext, sign, newItems);
        mix_media14_header_vp.setAdapter(modMixMedia14PagerAdapter);
        mix_media14_header_vp.addOnPageChangeListener(onPageChangeListener);
        mix_media14_header_vp.setOnTouchListener(onTouchListener);

        // Starts empty; setNewestListData fills it through the adapter after the response arrives.
        newestList = new ArrayList<>();
        newestAdapter = new ModMixMedia14NewestAdapter(mContext, sign, newestList);
        mix_media14_header_newest_list.setAdapter(newestAdapter);

        adapter = new ModMixMedia14Adapter(mContext, sign, module_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Starting the refresh begins the chain that onLoadMore runs with isRefresh true.
        recyclerViewLayout.startRefresh();
    }

    /**
     * 初始化指示标
     */
    private void initRadioButton(int length) {
        // Rebuilds the dots from scratch so their count matches the current slide list after each
        // refresh.
        mix_media14_header_vp_notice_group.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView imageview = new ImageView(mContext);
            ThemeUtil.setImageResource(imageview,R.drawable.mixmedia14_indicator_selector);
            // The dots use a selector drawable, so the enabled state is what marks the current
            // slide.
            imageview.setEnabled(false);// 指示点默认为未选中状态
            imageview.setPadding(Util.dip2px(4), 0, Util.dip2px(4), 0);
            mix_media14_header_vp_notice_group.addView(imageview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Resets rotation to the first slide and lights its dot, keeping the dots in step with the
        // pager; callers pass a length of at least 1, since getChildAt(0) must exist.
        index = 0;
        mix_media14_header_vp.setCurrentItem(0);
        mix_media14_header_vp_notice_group.getChildAt(0).setEnabled(true);
    }

    private int preIndex = 0;

    /**
     * 设置当前指示点
     */
    private void setCurrentDot(int i) {
        // Null checks cover indexes beyond the current dot count.
        if (mix_media14_header_vp_notice_group.getChildAt(i) != null) {
            mix_media14_header_vp_notice_group.getChildAt(i).setEnabled(true);
        }
        // preIndex moves to i even when the previous dot is gone after a refresh with fewer slides.
        if (mix_media14_header_vp_notice_group.getChildAt(preIndex) != null) {
            mix_media14_header_vp_notice_group.getChildAt(preIndex).setEnabled(false);
        }
        preIndex = i;
    }

    private void setListeners() {

    }

    /**
     * First link of the refresh chain; it always ends by calling getNewestList, whether the
     * response was valid, invalid, failed to parse or never arrived.
     */
    private void getSlideData() {
        final String slideUrl = ConfigureUtils.getUrl(api_data, "broadcast");
        mDataRequestUtil.request(slideUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response returns early, but the finally block still moves on to
                    // the newest list.
                    if (!ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        return;
                    }
                    // The raw response is cached under the slide URL, so errorResponse can show
                    // the last good slides offline.
                    Util.save(fdb, DBListBean.class, response, slideUrl);
                    setSlideData(response);
                } catch (Exception e) {
                    // 解析失败时继续加载最新列表
                } finally {
                    getNewestList();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, slideUrl);
                if (dbListBean != null) {
                    String data = dbListBean.getData();
                    if (!Util.isEmpty(data)) {
                        setSlideData(data);
                    }
                }
                // Reached whether or not a cached copy existed, so the chain continues.
                getNewestList();
            }
        });
    }

    /**
     * Replaces the slide list, hides the whole pager block when there are no slides, and otherwise
     * decides whether rotation runs.
     */
    private void setSlideData(String data) {
        newItems = MixMediaJsonParse.getIndexList(data);
        if (newItems == null || newItems.size() <= 0) {
            Util.setVisibility(mix_media14_header_vp_view, View.GONE);
            return;
        }
        Util.setVisibility(mix_media14_header_vp_view, View.VISIBLE);
        // Rotation only makes sense with two or more slides; a single slide sets isDefaultContinue
        // false, so the handler stops rescheduling.
        if (newItems.size() > 1) {
            isDefaultContinue = true;
            // Pending rotate messages are cleared before one new message is posted, so repeated
            // refreshes do not stack several timers that would advance the pager faster.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
        } else {
            isDefaultContinue = false;
        }
        modMixMedia14PagerAdapter.clearData();
        modMixMedia14PagerAdapter.appendData(newItems);
        // Called after the adapter has the new data, so setCurrentItem(0) and the first dot refer
        // to the new slides.
        initRadioButton(newItems.size());
    }

    /**
     * Second link of the chain; like getSlideData it saves valid responses, falls back to the
     * cached copy on error, and always goes on to getListData(true).
     */
    private void getNewestList() {
        final String newestUrl = ConfigureUtils.getUrl(api_data, "column");
        mDataRequestUtil.request(newestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        return;
                    }
                    Util.save(fdb, DBListBean.class, response, newestUrl);
                    setNewestListData(response);
                } catch (Exception e) {
                    // 解析失败时继续加载列表数据
                } finally {
                    getListData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, newestUrl);
                if (dbListBean != null) {
                    String data = dbListBean.getData();
                    if (!Util.isEmpty(data)) {
                        setNewestListData(data);
                    }
                }
                getListData(true);
            }
        });
    }

    /**
     * Shows the newest block only when the parse yields at least one item; the items are appended
     * to what the adapter already holds.
     */
    private void setNewestListData(String data) {
        ArrayList<VodBean> items = MixMediaJsonParse.getVodList(data);
        if (items != null && items.size() > 0) {
            newestAdapter.appendData(items);
            Util.setVisibility(mix_media14_header_newest, View.VISIBLE);
        } else {
            Util.setVisibility(mix_media14_header_newest, View.GONE);
        }
    }

    /**
     * A refresh restarts the full chain from the slides, so header and grid reload together;
     * loading more fetches only the next grid page.
     */
    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        if (isRefresh) {
            getSlideData();
        } else {
            getListData(isRefresh);
        }
    }

    /**
     * Builds the page URL, shows a cached first page at once when the grid is empty, then requests
     * the page and updates the grid, load-more state and empty or failure views.
     */
    private void getListData(final boolean isRefresh) {
        listUrl = ConfigureUtils.getUrl(api_data, "channel");
        // Loading more uses the current item count as offset; with 20 items loaded the URL ends in
        // "&offset=20&count=" plus the default count.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        listUrl += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cache is read only for a refresh into an empty grid, so a first launch shows stored
        // data while the request runs; its key includes the offset 0 query.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, listUrl);
            if (dbListBean != null) {
                String data = dbListBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<MixMediaBean> listData = MixMediaJsonParse.getLiveData(data);
                    adapter.clearData();
                    adapter.appendData(listData);
                    if (adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }
        mDataRequestUtil.request(listUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid refresh empties the grid; an invalid load-more page is taken to
                    // mean no more data, so further loading is turned off.
                    if (!ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    // Only first pages are cached, matching the key that the offline read above
                    // uses.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, listUrl);
                    }
                    ArrayList<MixMediaBean> listData = MixMediaJsonParse.getLiveData(response);
                    if (listData != null && listData.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(listData);
                        // Loading more stays on only while a full page comes back; if the default
                        // count is 20 and 12 items arrive, it is switched off.
                        recyclerViewLayout.setPullLoadEnable(listData.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        recyclerViewLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success path, including the early return, so the refresh
                    // indicator always stops.
                    recyclerViewLayout.showData(false);
                    // The empty view appears only when the slides, the newest block and the grid
                    // all have nothing to show.
                    if (mix_media14_header_vp_view.getVisibility() != View.VISIBLE && mix_media14_header_newest.getVisibility() != View.VISIBLE && adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast appears only when the device is offline; other failures go
                // straight to the view updates.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                recyclerViewLayout.showData(false);
                recyclerViewLayout.setPullLoadEnable(false);
                // The failure view is shown only if nothing at all is visible, so cached header or
                // list data stays on screen after a failed request.
                if (mix_media14_header_vp_view.getVisibility() != View.VISIBLE && mix_media14_header_newest.getVisibility() != View.VISIBLE && adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
            }
        });
    }

    /********************************* 轮播开始 ********************************************/
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each rotate message reschedules itself while isDefaultContinue is true; during a
            // touch it skips the page change but keeps the timer running, so rotation resumes on
            // the next tick after release.
            switch (msg.what) {
                case ROTATE_TIME:
                    if (isDefaultContinue) {
                        if (isContinue) {
                            // The index keeps growing and is never wrapped here; the page change
                            // listener maps it back to a dot with a modulo.
                            index = index + 1;
                            mix_media14_header_vp.setCurrentItem(index);
                        }
                        mHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the handler, initRadioButton and the page change listener to track the pager
     * position.
     */
    private int index = 0;// 进行翻页的index

    private boolean isDefaultContinue = true;// 是否轮播
    private boolean isContinue = true;// touch控制轮播的开启和关闭
    /**
     * Delay in milliseconds between automatic page changes, and also before the first one.
     */
    public int ROTATE_TIME_DURATION = 5000;// 轮播的时间间隔

    /**
     * 处理触屏动作，暂停轮播
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Down and move pause rotation, and any other action such as up or cancel resumes it;
        // returning false leaves the pager free to handle the swipe itself.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isContinue = false;
                    break;
                default:
                    isContinue = true;
                    break;
            }
            return false;
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Storing the position keeps timed rotation moving forward from the page the user
            // swiped to.
            index = position;
            // Pager positions can exceed the slide count, so the dot is the position modulo the
            // count; with 3 slides, position 7 lights dot 1.
            if (newItems != null && newItems.size() > 0)
                setCurrentDot(index % (newItems.size()));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the self-rescheduling rotate loop from running
        // against a destroyed fragment.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
