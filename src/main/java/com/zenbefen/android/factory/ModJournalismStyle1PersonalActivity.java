/*
 * Shows one person's profile page: a header with avatar, name, brief, fan count and a follow
 * toggle, above a paged list of that person's items, all fetched from URLs in the module's API
 * config. onCreate reads the user id, builds the list layout with the header and adapter, then
 * starts a refresh. A refresh (onLoadMore with isRefresh true) fetches the header detail first and
 * asks for the first list page only after that succeeds. Load-more calls fetch list pages
 * directly, offset by the current item count. A scroll listener fades the action bar in, the
 * follow button edits the shared detailData locally after server success, and share events from
 * the event bus open a share screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Journalism1PersonalAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Journalism1JsonUtil;
import com.zenbefen.android.factory.util.Journalism1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * Implements RecyclerDataLoadListener so the list layout calls onLoadMore for both refresh and
 * paging.
 */
public class ModJournalismStyle1PersonalActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;

    private View mHeaderView;

    private View mJournalism1_personal_header_bg;

    private CircleImageView mJournalism1_personal_header_img;
    private ImageView mUsercenter14_personal_authentication_img;
    private TextView mJournalism1_personal_name;
    private TextView mJournalism1_personal_brief;
    /**
     * Guideline that the fan view is pinned to on both sides, which centres it, whenever the
     * follow button is hidden.
     */
    private Guideline mGuideline1;

    private LinearLayout mJournalism1_personal_fan_view;
    private ImageView mJournalism1_personal_fan_sign;
    private TextView mJournalism1_personal_fan_num;
    private TextView mJournalism1_personal_concern_view;

    private Journalism1PersonalAdapter adapter;

    /**
     * Profile id taken from the launch bundle key "id". It is appended to the detail URL, sent as
     * harvest_id for the list, and compared with Variable.SETTING_USER_ID to detect the viewer's
     * own profile.
     */
    private String userId;
    /**
     * Resolved in a fallback chain: the module's firstTitleColor, else the module's
     * navBarTitleColor, else the global navBarTitleColor, else white.
     */
    private int actionBarColor;
    /**
     * Null until the first header response is parsed; the follow callback reads and rewrites its
     * fan count.
     */
    private Journalism1Bean detailData;

    private ArrayList<Journalism1Bean> videoList;

    /**
     * Set once the bar is fully opaque so the opaque colours are applied on one scroll event only;
     * cleared whenever alpha drops below 1.
     */
    private boolean opaqueColorsSet = false;
    /**
     * Current follow state, seeded from is_subscribe in setDetailData and flipped only after
     * handleConcern reports success.
     */
    private boolean isConcern = false;

    /**
     * Keys for the share bundle built in onEventMainThread.
     */
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";
    public static final String SHARE_BUNDLE_ID = "bundle_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, since the list layout gets its own configured background
        // colour in initViews.
        getWindow().setBackgroundDrawable(null);
        // bundle is supplied by the base class.
        userId = bundle.getString("id");
        actionBarColor = ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        // initViews must run before initListener, which attaches listeners to the list and follow
        // views created there.
        initViews();
        initListener();
        setContentView(recyclerViewLayout,false);
        // Registers for onEventMainThread; balanced by the unregister in onDestroy.
        EventUtil.getInstance().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The bar starts transparent and hidden; it is made visible only once list data or a list
     * error arrives, and the scroll listener fades its colour in.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        actionBar.setDividerColor(ResourceUtils.getColor(R.color.transparent));
        ImageView rightMenu = new ImageView(mContext);
        rightMenu.setImageDrawable(ThemeUtil.getDrawable(R.drawable.journalism1_personal_search_icon));
        rightMenu.setPadding(Util.dip2px(8), Util.dip2px(12), Util.dip2px(16), Util.dip2px(12));
        // Search icon registered under MENU_RIGHT; its tap is routed to onMenuClick.
        actionBar.addMenu(MENU_RIGHT, rightMenu, true);
        actionBar.setVisibility(View.GONE);
    }

    /**
     * Menu id matched in onMenuClick to open search.
     */
    public static final int MENU_RIGHT = 110;

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_RIGHT:
                // Opens the search screen for the same module sign.
                Go2Util.startDetailActivity(mContext, sign, "ModJournalismStyle1Search", null, null);
                break;
        }
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        // Header is inflated without a parent and handed to the list layout as its header view.
        mHeaderView = mLayoutInflater.inflate(R.layout.journalism1_personal_header_layout, null);
        mJournalism1_personal_header_bg = mHeaderView.findViewById(R.id.journalism1_personal_header_bg);
        mJournalism1_personal_header_img = mHeaderView.findViewById(R.id.journalism1_personal_header_img);
        mJournalism1_personal_name = mHeaderView.findViewById(R.id.journalism1_personal_name);
        mJournalism1_personal_brief = mHeaderView.findViewById(R.id.journalism1_personal_brief);
        mGuideline1 = mHeaderView.findViewById(R.id.guideline1);
        mJournalism1_personal_fan_view = mHeaderView.findViewById(R.id.journalism1_personal_fan_view);
        mJournalism1_personal_fan_sign = mHeaderView.findViewById(R.id.journalism1_personal_fan_sign);
        mJournalism1_personal_fan_num = mHeaderView.findViewById(R.id.journalism1_personal_fan_num);
        mJournalism1_personal_concern_view = mHeaderView.findViewById(R.id.journalism1_personal_concern_view);

        recyclerViewLayout.setHeaderView(mHeaderView);
        adapter = new Journalism1PersonalAdapter(mContext, sign, api_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        // Enabled and then disabled at once; the last call wins, so pull-to-refresh stays off.
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullRefreshEnable(false);
        // Starts the first load, which arrives through onLoadMore as a refresh.
        recyclerViewLayout.startRefresh();

    }

    private void initListener() {
        recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll; it is never reset, so it tracks distance from the
            // top.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                // Fade distance is 115dp. If dip2px(115) returns 230, a totalDy of 115 gives alpha
                // 0.5 and curAlpha 127 (0.5 × 255 = 127.5, truncated).
                float alpha = totalDy * 1.0f / Util.dip2px(115);

                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha < 0) {
                    alpha = 0;
                }

                // Partial alpha recomputes both colours on every event; full alpha applies the
                // fixed colours once, guarded by opaqueColorsSet.
                if (alpha != 1) {
                    opaqueColorsSet = false;
                    if (alpha == 0) {
                        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                        actionBar.setTitleColor(ResourceUtils.getColor(R.color.transparent));
                    } else {
                        int curAlpha = (int) (alpha * 255);
                        actionBar.setBackgroundColor(Color.argb(curAlpha, 213, 60, 51));
                        actionBar.setTitleColor(Color.argb(curAlpha, 255, 255, 255));

                    }
                } else {
                    if (!opaqueColorsSet) {
                        opaqueColorsSet = true;
                        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_D53C33));
                        actionBar.setTitleColor(ResourceUtils.getColor(R.color.white));
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mJournalism1_personal_concern_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Sends the current state; the server call decides follow or unfollow, and the UI
                // changes only in success.
                Journalism1Util.handleConcern(mContext,sign,userId,isConcern,api_data,new Journalism1HandleListener() {
                    @Override
                    public void success(String res) {
                        // A missing or non-numeric count is read as 0.
                        int fansCount = ConvertUtils.toInt(detailData.getFansCount(), 0);
                        isConcern = !isConcern;
                        if (isConcern) {
                            mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concerned));
                            detailData.setFansCount(ConvertUtils.toString(fansCount + 1));
                        } else {
                            mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concern));
                            // Unfollowing never drives the count below zero: a count of "0" gives
                            // -1, which is clamped back to 0.
                            detailData.setFansCount(ConvertUtils.toString(fansCount - 1 > 0 ? fansCount - 1 : 0, "0"));
                        }

                        mJournalism1_personal_fan_num.setText(mContext.getResources().getString(R.string.journalism1_personal_fan_num_tv,detailData.getFansCount()));
                    }

                    @Override
                    public void error(String res) {
                        // Failures with no message are silent.
                        if (!Util.isEmpty(res)){
                            CustomToast.showToast(mContext,res);
                        }
                    }
                });
            }
        });
    }

    /**
     * A refresh goes through the header request, which chains into the list request. Paging skips
     * the header.
     */
    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        if (isRefresh) {
            getHeaderData(isRefresh);
        } else {
            getPersonalList(isRefresh);
        }

    }

    private void getHeaderData(final boolean isRefresh) {
        // The user id is concatenated directly onto the configured detail URL prefix.
        String detailUrl = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "journalism_detail_info", "") + userId);

        mDataRequestUtil.request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // When the detail response is invalid, the list is never requested and the page
                // shows its empty state.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    recyclerViewLayout.showEmpty();
                    actionBar.setVisibility(View.GONE);
                    return;
                }
                detailData = Journalism1JsonUtil.getDetailData(response);
                setDetailData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network failure of the header shows the failure view; the connection toast
                // appears only when the device is offline.
                recyclerViewLayout.showFailure();
                actionBar.setVisibility(View.GONE);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void setDetailData(boolean isRefresh) {
        // Avatar is loaded at 68dp square, with the default user icon as placeholder.
        ImageLoaderUtil.loadingImg(mContext, detailData.getHarvest_indexpic(), mJournalism1_personal_header_img, R.drawable.user_default_icon, Util.dip2px(68), Util.dip2px(68));

        // On the viewer's own profile the follow button is hidden and the fan view is centred on
        // the guideline.
        if(TextUtils.equals(Variable.SETTING_USER_ID,userId)){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mJournalism1_personal_fan_view.getLayoutParams();
            layoutParams.leftToRight = mGuideline1.getId();
            layoutParams.rightToLeft = mGuideline1.getId();
            mJournalism1_personal_fan_view.setLayoutParams(layoutParams);
            Util.setVisibility(mJournalism1_personal_concern_view, View.GONE);
        }else {
            Util.setVisibility(mJournalism1_personal_concern_view, View.VISIBLE);
            if (TextUtils.equals(detailData.getIs_subscribe(), "1")) {
                isConcern = true;
                mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concerned));
            } else if(TextUtils.equals(detailData.getIs_subscribe(), "0")){
                isConcern = false;
                mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concern));
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mJournalism1_personal_fan_view.getLayoutParams();
                layoutParams.leftToRight = mGuideline1.getId();
                layoutParams.rightToLeft = mGuideline1.getId();
                mJournalism1_personal_fan_view.setLayoutParams(layoutParams);
                Util.setVisibility(mJournalism1_personal_concern_view, View.GONE);
            }
        }


        mJournalism1_personal_name.setText(detailData.getHarvest_name());
        actionBar.setTitle(detailData.getHarvest_name());
        // Brief is the sort name and type name joined by a space.
        mJournalism1_personal_brief.setText( detailData.getSort_name() + " " + detailData.getType_name());
        // An empty fan count is shown as "0".
        if (!Util.isEmpty(detailData.getFansCount())) {
            mJournalism1_personal_fan_num.setText(mContext.getResources().getString(R.string.journalism1_personal_fan_num_tv,detailData.getFansCount()));
        } else {
            mJournalism1_personal_fan_num.setText(mContext.getResources().getString(R.string.journalism1_personal_fan_num_tv,"0"));
        }

        // The list is loaded only after the header is filled, so both appear from one refresh.
        getPersonalList(isRefresh);
    }


    private void getPersonalList(final boolean isRefresh) {
        // Refresh starts at offset 0; paging continues from the loaded count. With 20 items shown,
        // the next request uses offset 20.
        int offset = 0;

        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        final String url = ConfigureUtils.getUrl(api_data, "journalism_hot_list") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&harvest_id=" + userId;

        // On a first refresh with an empty list, the stored response for this exact URL is shown
        // at once, while the network request below still runs.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                String data = bean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<Journalism1Bean> saveBeans = Journalism1JsonUtil.getJournalismHotInfoList(data);
                    if (saveBeans != null && saveBeans.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(saveBeans);
                        recyclerViewLayout.showData(true);
                        actionBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response clears the list on refresh. On paging it shows "no more
                    // data" and turns paging off.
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
                    // Only refresh responses are saved, keyed by URL, so the cache holds the first
                    // page for the next first refresh.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<Journalism1Bean> journalismHotList = Journalism1JsonUtil.getJournalismHotInfoList(response);
                    // Refresh replaces the list and paging appends to it. An empty page on paging
                    // only shows a toast.
                    if (journalismHotList != null && journalismHotList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(journalismHotList);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    }
                    // Paging stays on only after a full page. With DEFAULT_COUNT 20, a page of 12
                    // items turns it off. An empty page leaves the setting unchanged.
                    if (journalismHotList != null && journalismHotList.size() > 0) {
                        recyclerViewLayout.setPullLoadEnable(journalismHotList.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                    // Parse errors are swallowed; the finally block still reveals whatever data is
                    // present.
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return for invalid data, so the list
                    // and action bar are always shown after a response.
                    recyclerViewLayout.showData(true);
                    actionBar.setVisibility(View.VISIBLE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A list failure still shows any cached or loaded items, and stops further paging.
                recyclerViewLayout.showData(true);
                actionBar.setVisibility(View.VISIBLE);
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Reacts only to "ItemShare" events for this module's sign; the event object is expected
        // to be a Journalism1Bean.
        if (EventUtil.isEvent(eventBean, sign, "ItemShare")) {
            Journalism1Bean messageBean = (Journalism1Bean) eventBean.object;
            if (messageBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", ShareUtils.getShareContent(messageBean.getBrief()));
                bundle.putString("title", messageBean.getTitle());
                bundle.putString("content_url", messageBean.getShare_url());
                // Share image URL is requested at 640×480 through Util.toDip.
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(messageBean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
                // The sign fills both the bundle id and the module id, and the column id is left
                // empty.
                bundle.putString(SHARE_BUNDLE_ID, sign);
                bundle.putString(SHARE_MODULE_ID, sign);
                bundle.putString(SHARE_COLUMN_ID, "");
                bundle.putString(SHARE_CONTENT_FROMID, messageBean.getId());

                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the destroyed activity no longer receives events.
        EventUtil.getInstance().unregister(this);
    }
}
