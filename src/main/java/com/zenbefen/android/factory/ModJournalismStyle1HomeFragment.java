/*
 * Lists the module's hot items in a RecyclerViewLayout that starts a refresh as soon as the view
 * is built. onLoadMore is the only data path: a refresh asks for offset 0 and first fills an empty
 * list from the cached copy of that URL, while a load-more asks from the current row count. The
 * reply then replaces or extends the adapter's rows, and its length decides whether more pages may
 * be loaded.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.Journalism1HomeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Journalism1JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Journalism style 1's list: the hot list in Journalism1HomeAdapter rows, paged by offset/count
 * and with its first page cached, like the author page.
 */
public class ModJournalismStyle1HomeFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private Journalism1HomeAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        adapter = new Journalism1HomeAdapter(mContext, sign, api_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
        return recyclerViewLayout;
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Example: with 20 rows shown, a load-more asks for offset=20; a refresh always asks for
        // offset=0.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // The full URL, paging parameters included, is also the cache key, so only the offset=0
        // page is ever read from or written to the cache.
        final String url = ConfigureUtils.getUrl(api_data, "journalism_hot_list") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cached first page shows until the network answers.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            // Only done while the list is empty, so pulling to refresh over rows already shown
            // does not append the cached page a second time.
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            ArrayList<Journalism1Bean> saveBeans = bean == null ? null : Journalism1JsonUtil.getJournalismHotInfoList(bean.getData());
            if (saveBeans != null) {
                adapter.appendData(saveBeans);
                recyclerViewLayout.showData(true);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<Journalism1Bean> list = ValidateHelper.isHogeValidData(mActivity, response, false) ? Journalism1JsonUtil.getJournalismHotInfoList(response) : null;
                if (isRefresh) {
                    // Every row is dropped here, cached ones appended above included; the cache is
                    // overwritten only when the reply parsed into a list.
                    adapter.clearData();
                    if (list != null) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                }
                if (list != null) {
                    adapter.appendData(list);
                } else if (!isRefresh) {
                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                }
                // A page shorter than DEFAULT_COUNT is the last one.
                recyclerViewLayout.setPullLoadEnable(list != null && list.size() >= Variable.DEFAULT_COUNT);
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showEmpty();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error any rows already shown stay, and loading more is switched off
                // until a later reply brings a full page.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection toast appears only when the device is offline; other failures
                // show just the data or the failure view.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }
}
