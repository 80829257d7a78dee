/*
 * Shows a column detail screen in three stacked parts: an auto-rotating slide pager, a "newest"
 * list in the header, and a paged two-column grid of videos. A refresh runs three requests one
 * after another: getSlideData, then getNewestList, then getListData(true). Each step moves on to
 * the next from both its success and its error callback, so one failed request does not stop the
 * rest. Each response is cached under its request URL and read back when the network fails. The
 * Handler, the touch listener and the page listener share index and the two rotation flags to
 * drive and pause the slide rotation.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMedia14DetailAdapter;
import com.zenbefen.android.factory.adapter.ModMixMedia14NewestAdapter;
import com.zenbefen.android.factory.adapter.ModMixMedia14PagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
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
 * 栏目详情模块
 */
public class ModMixMediaStyle14VodDetailFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    /**
     * Message code for the rotation Handler, not a duration; the delay between slides is
     * ROTATE_TIME_DURATION.
     */
    public static final int ROTATE_TIME = 0;

    private RecyclerViewLayout recyclerViewLayout;
    /**
     * Bottom padding source; it comes from the fragment arguments, but config values override it
     * for modules that are not "more" modules.
     */
    private int menuHeight;
    /**
     * When 1, initActionBar hides the action bar entirely.
     */
    private int isFromListContainer;
    private ImageView mix_media14_top_bg_img;
    private View mHeaderView;

    //vp
    private MixMedia14SlideViewpager mix_media14_header_vp;
    private RadioGroup mix_media14_header_vp_notice_group;
    private RelativeLayout mix_media14_header_vp_view;

    //newest
    private LinearLayout mix_media14_header_newest;
    private TextView mix_media14_header_newest_tv;
    private SimulateListView mix_media14_header_newest_list;

    //channel
    private TextView mix_media14_header_channel_tv;

    //data
    private ArrayList<MixMediaSlideBean> newItems = new ArrayList<>();
    private ArrayList<VodBean> newestList;
    private ModMixMedia14DetailAdapter adapter;
    private String listUrl;
    private String columnId = "";
    private ModMixMedia14PagerAdapter modMixMedia14PagerAdapter;
    private ModMixMedia14NewestAdapter newestAdapter;
    private VodBean bean;
    public ModMixMediaStyle14VodDetailFragment() {

    }

    /**
     * The id passed here is only a default; getContentView replaces it with the "id" argument when
     * one is present.
     */
    public ModMixMediaStyle14VodDetailFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.columnId = id;
        this.bean = bean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        // For such modules the config wins: "attrs/menuActualHeight" is used, falling back to
        // "attrs/menuHeight" and then to 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        isFromListContainer = getArguments().getInt("isFromListContainer");
        // Keeps the constructor's columnId when the arguments carry no "id"; every request URL
        // appends this value.
        columnId = getArguments().getString("id", columnId);
        // The inflated view is kept and reused on later calls, so padding is set once, but
        // initViews still runs on every call and rebuilds all adapters.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mix_media14_fragment_layout, null);
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        }
        initViews();
        setListeners();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar is hidden, yet the title and divider calls below still run on it.
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        actionBar.setTitle(getArguments().getString("title"));
        actionBar.hideDivider();
    }

    @Override
    public void left2Right() {

    }

    private void initViews() {
        mix_media14_top_bg_img = mContentView.findViewById(R.id.mix_media14_top_bg_img);

        recyclerViewLayout = mContentView.findViewById(R.id.mix_media14_rv);

        // Two columns for the video grid; the header view set below sits above the grid items.
        FixedGridLayoutManager glm = new FixedGridLayoutManager(getContext(), 2);
        recyclerViewLayout.setLayoutManager(glm);

        mHeaderView = mLayoutInflater.inflate(R.layout.mixmedia14_detail_header_layout, null);
        mix_media14_header_vp_view = mHeaderView.findViewById(R.id.mix_media14_header_vp_view);
        mix_media14_header_vp = mHeaderView.findViewById(R.id.mix_media14_header_vp);
        mix_media14_header_vp_notice_group = mHeaderView.findViewById(R.id.mix_media14_header_vp_notice_group);
        mix_media14_header_newest = mHeaderView.findViewById(R.id.mix_media14_header_newest);
        mix_media14_header_newest_tv = mHeaderView.findViewById(R.id.mix_media14_header_newest_tv);
        mix_media14_header_newest_list = mHeaderView.findViewById(R.id.mix_media14_header_newest_list);
        mix_media14_header_channel_tv = mHeaderView.findViewById(R.id.mix_media14_header_channel_tv);

        recyclerViewLayout.setHeaderView(mHeaderView);

        recyclerViewLayout.setBackgroundColor(Color.TRANSPARENT);

        // Main scheme color, defaulting to "#ff2f0f" when the config has none; it paints the top
        // background block.
        int mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff2f0f");

        //top bg
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mix_media14_top_bg_img.getLayoutParams();
        // Width is the screen width plus 20dp, matching the width given to the slide pager
        // adapter.
        layoutParams.width = Variable.WIDTH + Util.dip2px(20);
        // Height is screen width × topSlideImgRatio × 0.75; with WIDTH 1080 and the default ratio
        // 0.4 that gives 1080 × 0.4 × 0.75 = 324 pixels.
        layoutParams.height = (int) (Variable.WIDTH * ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/topSlideImgRatio", "0.4")) * 0.75);
        mix_media14_top_bg_img.setLayoutParams(layoutParams);
        mix_media14_top_bg_img.setBackgroundColor(mainColor);

        //slide
        modMixMedia14PagerAdapter = new ModMixMedia14PagerAdapter(mContext, sign, newItems);
        // The pager starts with the empty newItems list; setSlideData later fills it through
        // clearData and appendData rather than by swapping the list.
        modMixMedia14PagerAdapter.setWidth(Variable.WIDTH + Util.dip2px(20));
        mix_media14_header_vp.setAdapter(modMixMedia14PagerAdapter);
        mix_media14_header_vp.addOnPageChangeListener(onPageChangeListener);
        mix_media14_header_vp.setOnTouchListener(onTouchListener);

        //newest
        newestList = new ArrayList<>();
        // newestList starts empty; setNewestListData adds parsed items through the adapter.
        newestAdapter = new ModMixMedia14NewestAdapter(mContext, sign, newestList);
        mix_media14_header_newest_list.setAdapter(newestAdapter);

        adapter = new ModMixMedia14DetailAdapter(mContext, sign, module_data);

        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Starts the refresh that should reach onLoadMore with isRefresh true, which begins the
        // slide → newest → list chain.
        recyclerViewLayout.startRefresh();

    }

    /**
     * Builds one disabled indicator per slide and enables the first. At least one slide is needed,
     * since child 0 is used unguarded; setSlideData calls this only when the list is non-empty.
     */
    private void initRadioButton(int length) {
        mix_media14_header_vp_notice_group.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView imageview = new ImageView(mContext);
            ThemeUtil.setImageResource(imageview, R.drawable.mixmedia14_indicator_selector);
            imageview.setEnabled(false);
            imageview.setPadding(Util.dip2px(4), 0, Util.dip2px(4), 0);
            mix_media14_header_vp_notice_group.addView(imageview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Resets the shared position so the next rotation tick moves to page 1.
        index = 0;
        mix_media14_header_vp.setCurrentItem(0);
        mix_media14_header_vp_notice_group.getChildAt(0).setEnabled(true);
    }

    /**
     * Position of the dot that is currently enabled; setCurrentDot disables it when selection
     * moves.
     */
    private int preIndex = 0;

    /**
     * Enables dot i and disables the previously selected dot, if it still exists. preIndex always
     * moves to i.
     */
    private void setCurrentDot(int i) {
        if (mix_media14_header_vp_notice_group.getChildAt(i) != null) {
            mix_media14_header_vp_notice_group.getChildAt(i).setEnabled(true);
        }
        if (mix_media14_header_vp_notice_group.getChildAt(preIndex) != null) {
            mix_media14_header_vp_notice_group.getChildAt(preIndex).setEnabled(false);
        }
        preIndex = i;
    }

    private void setListeners() {

    }

    /**
     * Page position shared by the Handler, which increments it, and onPageSelected, which syncs it
     * to the page the user actually reached.
     */
    private int index = 0;
    /**
     * False when there is one slide or none; the Handler then stops scheduling itself, ending the
     * rotation loop.
     */
    private boolean isDefaultContinue = true;
    /**
     * Cleared while a finger is down or moving on the pager so the slide does not change under it;
     * ticks keep being scheduled meanwhile.
     */
    private boolean isContinue = true;
    //执行轮播图切换任务
    Handler mHandler = new Handler() {
        // Each ROTATE_TIME message advances one page and posts the next tick, so one posted
        // message keeps a self-renewing loop alive until isDefaultContinue turns false or messages
        // are removed.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ROTATE_TIME:
                    if (isDefaultContinue) {
                        if (isContinue) {
                            // index grows without bound; the dot is mapped back into range by the
                            // modulo in onPageSelected.
                            index++;
                            mix_media14_header_vp.setCurrentItem(index);
                        }
                        //每隔 ROTATE_TIME_DURATION 毫秒切换一张图片
                        mHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
                    }
                    break;
            }
        }
    };
    /**
     * Delay between automatic slide changes, in milliseconds.
     */
    public int ROTATE_TIME_DURATION = 5000;
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any action other than down or move, such as up or cancel, resumes rotation on the
            // next tick.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isContinue = false;
                    break;
                default:
                    isContinue = true;
                    break;
            }
            // Returning false leaves the event unconsumed so the pager still handles the swipe
            // itself.
            return false;
        }
    };
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            index = position;
            if (newItems != null && newItems.size() > 0) {
                // Maps the raw page position to a dot; for example, position 7 with 3 slides
                // enables dot 7 % 3 = 1.
                setCurrentDot(index % newItems.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void getSlideData() {
        // The full URL, including the column id, is also the cache key used on success and on
        // error.
        String slideUrl = ConfigureUtils.getUrl(api_data, "second_channel_top") + "&id=" + columnId;
        mDataRequestUtil.request(slideUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        // Only responses that pass validation are cached, so the error fallback
                        // shows the last valid slide data.
                        Util.save(fdb, DBListBean.class, response, slideUrl);
                        setSlideData(response);
                    }
                } catch (Exception e) {
                } finally {
                    // In finally so the chain continues to the newest list even when validation
                    // fails or parsing throws.
                    getNewestList();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Offline fallback: slides load from the cached copy when one exists, and the
                // chain still continues below.
                DBListBean bean = Util.find(fdb, DBListBean.class, slideUrl);
                if (bean != null) {
                    String data = bean.getData();
                    if (!Util.isEmpty(data)) {
                        setSlideData(data);
                    }
                }
                getNewestList();
            }
        });
    }

    private void setSlideData(String response) {
        // Replaces the field with the parsed list; onPageSelected and the modulo use this new
        // size.
        newItems = MixMediaJsonParse.getIndexList(response);
        if (newItems != null && newItems.size() > 0) {
            Util.setVisibility(mix_media14_header_vp_view, View.VISIBLE);
            // Rotation only makes sense with two or more slides.
            if (newItems.size() > 1) {
                isDefaultContinue = true;
                // Clears any pending tick first so repeated refreshes do not start several
                // rotation loops running at once.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(ROTATE_TIME, ROTATE_TIME_DURATION);
            } else {
                // A tick that is already pending fires once more, sees this flag and stops without
                // rescheduling.
                isDefaultContinue = false;
            }
            // The adapter gets a fresh copy of the items, and the dots are rebuilt to match the
            // new count.
            modMixMedia14PagerAdapter.clearData();
            modMixMedia14PagerAdapter.appendData(newItems);
            initRadioButton(newItems.size());
        } else {
            Util.setVisibility(mix_media14_header_vp_view, View.GONE);
        }
    }

    private void getNewestList() {
        // Same pattern as the slide request: validated responses are cached by URL, and the cache
        // is the fallback on error.
        String newestUrl = ConfigureUtils.getUrl(api_data, "second_column") + "&id=" + columnId;
        mDataRequestUtil.request(newestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        Util.save(fdb, DBListBean.class, response, newestUrl);
                        setNewestListData(response);
                    }
                } catch (Exception e) {
                } finally {
                    // Moves to the first page of the grid whatever happened with the newest list.
                    getListData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DBListBean bean = Util.find(fdb, DBListBean.class, newestUrl);
                if (bean != null) {
                    String data = bean.getData();
                    if (!Util.isEmpty(data)) {
                        setNewestListData(data);
                    }
                }
                getListData(true);
            }
        });
    }

    private void setNewestListData(String data) {
        mix_media14_header_newest_tv.setText(MixMediaJsonParse.getVodListTitle(data));
        ArrayList<VodBean> items = MixMediaJsonParse.getVodListObj(data);
        // The newest section is hidden when the response has no items. The items replace whatever
        // the adapter held before.
        if (items != null && items.size() > 0) {
            newestAdapter.appendData(items);
            Util.setVisibility(mix_media14_header_newest, View.VISIBLE);
        } else {
            Util.setVisibility(mix_media14_header_newest, View.GONE);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // A refresh restarts the whole three-request chain; a load-more fetches only the next grid
        // page.
        if (isRefresh) {
            getSlideData();
        } else {
            getListData(isRefresh);
        }
    }

    private void getListData(final boolean isRefresh) {
        // URL is rebuilt on each call; on refresh the offset is 0, and on load-more it is the
        // current item count.
        listUrl = ConfigureUtils.getUrl(api_data, "second_splendid_vod") + "&id=" + columnId;
        if (!isRefresh) {
            // For example, with 20 items shown and DEFAULT_COUNT 20, the next request asks for
            // offset=20&count=20.
            listUrl += "&offset=" + adapter.getAdapterItemCount() + "&count=" + Variable.DEFAULT_COUNT;
        } else {
            listUrl += "&offset=0&count=" + Variable.DEFAULT_COUNT;
        }
        // Shows the cached first page at once when the grid is still empty, before the network
        // answers. The key matches the one saved on refresh because both use offset 0.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, listUrl);
            if (bean != null) {
                String data = bean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<VodBean> listData = MixMediaJsonParse.getVodListObj(data);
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
                    // The section title is set from the raw response even when it later fails
                    // validation.
                    mix_media14_header_channel_tv.setText(MixMediaJsonParse.getVodListTitle(response));

                    if (!ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        // An invalid refresh response empties the grid, while an invalid load-more
                        // response keeps loaded items and stops further paging.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        if (isRefresh) {
                            // Only first pages are cached, so the cache key always has offset 0.
                            Util.save(fdb, DBListBean.class, response, listUrl);
                        }
                        ArrayList<VodBean> listData = MixMediaJsonParse.getVodListObj(response);
                        if (listData != null && listData.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(listData);
                            // Paging stays on only when a full page arrived; with DEFAULT_COUNT 20
                            // and 12 items returned, it turns off.
                            recyclerViewLayout.setPullLoadEnable(listData.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            // An empty valid page also ends paging; the "no more data" toast
                            // appears only for load-more.
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Ends the loading state in every outcome, including parse exceptions.
                    recyclerViewLayout.showData(false);
                    // The empty view appears only when the slides, the newest section and the grid
                    // all have nothing to show.
                    if (mix_media14_header_vp_view.getVisibility() != View.VISIBLE
                            && mix_media14_header_newest.getVisibility() != View.VISIBLE) {
                        if (adapter.getAdapterItemCount() == 0) {
                            recyclerViewLayout.showEmpty();
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast appears only when the device is offline, not for server
                // errors.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                recyclerViewLayout.showData(false);
                recyclerViewLayout.setPullLoadEnable(false);
                // The failure view is used under the same condition as the empty view, so visible
                // header content hides it.
                if (mix_media14_header_vp_view.getVisibility() != View.VISIBLE
                        && mix_media14_header_newest.getVisibility() != View.VISIBLE) {
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showFailure();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes pending rotation ticks so the Handler loop stops once the fragment is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
