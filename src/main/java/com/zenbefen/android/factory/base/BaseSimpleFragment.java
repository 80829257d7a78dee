/*
 * The lifecycle order decides when each field is usable. onAttach takes the host activity as the
 * context. onCreate derives the module's settings, the cache and the requester from sign.
 * onCreateView builds the bar and the root around the subclass's getContentView. So mContext is
 * still null in a constructor, and getContentView may use module_data, api_data, fdb and
 * mDataRequestUtil, but not rootLayout, which is set only after it returns.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.db.CacheDb;
import com.zenbefen.android.factory.ui.views.HGActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * A module's screen part. Its module is the "sign" argument, unless a constructor set sign; from
 * it come the module's settings and API paths. The view is an action bar above the content:
 * getContentView runs first, then initActionBar.
 */
public abstract class BaseSimpleFragment extends Fragment implements HGActionBar.OnMenuClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected HGActionBar actionBar;
    protected CacheDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;
    /** The view's root: the action bar and the content. */
    protected ViewGroup rootLayout;

    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Both hold the host activity, which getActivity already returns once super.onAttach has
        // run.
        mContext = mActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sign set in a constructor wins over the "sign" argument; MainActivity passes its menu
        // sign only as an argument.
        if (sign == null && getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = CacheDb.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        actionBar = new HGActionBar(mContext, this);
        // The content is built before initActionBar runs, so anything getContentView sets on the
        // bar's colours or title is overwritten; to change those, a subclass overrides
        // initActionBar.
        View content = getContentView(inflater);
        initActionBar();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height 0 with weight 1 gives the content all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        rootLayout = root;
        return root;
    }

    /** The bar in the app's colours, titled with the module's name. */
    protected void initActionBar() {
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff2f0f"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.setTitle(module_data.get("name"));
    }

    /** Gives view the app's background colour (attrs/globalBackground). */
    protected void initBaseViews(View view) {
        // Unlike the activity's version, this colours the given view rather than the window's
        // content frame.
        view.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
    }

    /** Menu taps of the action bar; -2 (the back view) closes the screen. */
    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == HGActionBar.BACK) {
            // Back closes the whole host activity, not just this fragment, so inside MainActivity
            // it leaves the launcher.
            mActivity.finish();
        }
    }

    /** Told by a host that the user swiped from left to right; nothing by default. */
    public void left2Right() {
    }

    /** Told by a host that the user swiped from right to left; nothing by default. */
    public void right2Left() {
    }

    /** Events, for a subclass that registers itself with EventUtil (the base does not). */
    public void onEventMainThread(EventBean event) {
    }

    public void showToast(int resId, int yOffset) {
        CustomToast.showToast(mContext, getString(resId), yOffset);
    }

    public void showToast(String text) {
        CustomToast.showToast(mContext, text);
    }
}
