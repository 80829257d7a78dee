/*
 * Shows road-condition entries in a pull-to-refresh list, with sticky group headers taken from
 * each item's sort title, and reloads them for a search keyword. Loads start through startRefresh
 * on the layout, which has this fragment set as its load callback. getSearchData stores a keyword
 * and starts the same refresh. onLoadMore first fills an empty list from the cached response for
 * the current URL. It then requests that URL, saves each refresh response as the new cache entry,
 * and replaces or appends the items. roadAllList mirrors the adapter's items so the header
 * decoration can look titles up by position.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModNewRoadStyle2ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Road2Bean;
import com.zenbefen.android.factory.modnewroadstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Road2JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.SimpleDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModNewRoadStyle2ListFragment extends BaseSimpleFragment implements RecyclerDataLoadListener{
    private ModNewRoadStyle2ListAdapter adapter;
    private RecyclerViewLayout recyclerViewLayout;
    private String url;
    /**
     * The most recently parsed page only.
     */
    private ArrayList<Road2Bean> roadList;
    /**
     * Holds all adapter items in adapter order, for header lookup. It must be cleared and filled
     * together with the adapter, or the headers go out of step.
     */
    private ArrayList<Road2Bean> roadAllList = new ArrayList<>();
    /**
     * A null or empty value means no keyword.
     */
    private String searchText;

    /**
     * The sign travels in the arguments bundle under the key "sign".
     */
    public static ModNewRoadStyle2ListFragment newInstance(String sign) {
        ModNewRoadStyle2ListFragment fragment = new ModNewRoadStyle2ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // A view that already has a parent cannot be attached elsewhere, so any parent is removed
        // before the view is returned.
        initViews();
        ViewGroup parent = (ViewGroup) recyclerViewLayout.getParent();
        if (parent != null) {
            parent.removeView(recyclerViewLayout);
        }
        return recyclerViewLayout;
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        // The background colour is looked up in the module config under the two attribute keys,
        // with the literal as the default.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground",
                "#fff9f9f9"));
        SimpleDecoration decoration = SimpleDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                String s = null;
                if (position < roadAllList.size() && position >= 0) {
                    Road2Bean road2Bean = roadAllList.get(position);
                    if (position == 0 && !Util.isEmpty(road2Bean.getSort_title())) {
                        s = road2Bean.getSort_title();
                    } else if (position > 0 && roadAllList.size()>1) {
                        Road2Bean road2AboveBean = roadAllList.get(position - 1);
                        if (!TextUtils.equals(road2Bean.getSort_title(), road2AboveBean.getSort_title()) && !Util.isEmpty(road2Bean.getSort_title())) {
                            s = road2Bean.getSort_title();
                        }
                    }
                }
                return s;
            }
            @Override
            public View getGroupView(int position) {
                // Builds a 45 dp header, the same height as setGroupHeight below.
                String groupName = getGroupName(position);
                TextView textView = new TextView(mContext);
                textView.setBackgroundColor(0x55dddddd);
                textView.setText(groupName);
                textView.setTextSize(17);
                textView.setHeight(Util.dip2px(45));
                textView.setPadding(Util.toDip(20), 0, 0, 0);
                textView.setTextColor(0xffb6b6b6);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                return textView;
            }
        }).setGroupHeight(Util.dip2px(45)).build();
        recyclerViewLayout.getRecyclerview().addItemDecoration(decoration);
        adapter = new ModNewRoadStyle2ListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // This fragment becomes the load callback before pull refresh is enabled and the first
        // refresh starts.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
    }

    /**
     * A new keyword replaces the old one, and "" removes it. The list then reloads from the first
     * page.
     */
    public void getSearchData(String searchText) {
        this.searchText = searchText;
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // The URL is rebuilt on every call so the current keyword applies. It is also the cache
        // key, so each keyword has its own cached entry. The keyword is URL-encoded, so spaces,
        // "&" and the like stay part of it.
        url = ConfigureUtils.getUrl(api_data, "NewRoad_2_Location_List");
        if (!Util.isEmpty(searchText)) {
            url = url + "&keywords=" + Uri.encode(searchText);
        }
        // The cache is used only for a refresh while the list is empty, such as the first open, so
        // saved items appear before the network answers. Later refreshes keep the current items
        // until the response comes.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                String data = bean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<Road2Bean> saveBeans = Road2JsonUtil.getRoadList(data);
                    if (saveBeans != null && saveBeans.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(saveBeans);
                        // keep the sticky group headers in step with the cached items
                        roadAllList.clear();
                        roadAllList.addAll(saveBeans);
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                        }
                    }
                }
            }
        }

        // Both handlers use the isRefresh value of this call.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            // Only refresh responses are cached, under the URL that includes the
                            // keyword.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        roadList = Road2JsonUtil.getRoadList(response);

                        if (roadList != null && roadList.size() > 0) {
                            // A refresh replaces the items and a later page appends to them.
                            // roadAllList follows the same steps.
                            if (isRefresh) {
                                adapter.clearData();
                                roadAllList.clear();
                            }
                            adapter.appendData(roadList);
                            roadAllList.addAll(roadList);
                        } else {
                            // A refresh without items empties the list. An empty later page means
                            // there is nothing more to load.
                            if (isRefresh) {
                                adapter.clearData();
                                roadAllList.clear();
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        }
                    } else {
                        // An invalid refresh empties the list. An invalid later page shows a
                        // no-more toast and turns off loading more.
                        if (isRefresh) {
                            adapter.clearData();
                            roadAllList.clear();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Whatever happened above, the layout ends on the data view if there are items
                    // and on the empty view otherwise.
                    if (adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    } else {
                        recyclerViewLayout.showEmpty();
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Items already on screen stay visible, and only an empty list shows the failure
                // view. Loading more is turned off, and the connection toast appears only when
                // there is no network.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }



    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the adapter's items are dropped and the root layout's children removed.
        if(adapter!= null){
            adapter.clearData();
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
    }


}
