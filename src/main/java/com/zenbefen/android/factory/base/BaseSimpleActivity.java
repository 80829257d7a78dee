/*
 * Every module screen inherits this setup. onCreate fills the shared fields in a fixed order,
 * because module_data comes from sign and api_data from module_data's "api" entry, so a subclass
 * must call super.onCreate before using them. The subclass then calls the two-argument
 * setContentView, which is what adds and styles the action bar; the bar's taps come back to
 * onMenuClick.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.db.CacheDb;
import com.zenbefen.android.factory.ui.views.HGActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * A module's screen: onCreate gives it the intent extras (bundle), its module ("sign" extra) with
 * that module's settings and API paths, the cache and the requester. setContentView(view, below)
 * puts the view under an action bar and calls initActionBar.
 */
public class BaseSimpleActivity extends FragmentActivity implements HGActionBar.OnMenuClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected Bundle bundle;
    protected HGActionBar actionBar;
    protected CacheDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        // Because "sign" is itself an extra, bundle is non-null whenever a sign was given.
        bundle = getIntent().getExtras();
        sign = getIntent().getStringExtra("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = CacheDb.getInstance(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        actionBar = new HGActionBar(this, this);
    }

    /**
     * Shows view with the action bar on top: below the bar (belowActionBar) or under it, the bar
     * drawn over the view's top. Then initActionBar runs.
     */
    public void setContentView(View view, boolean belowActionBar) {
        RelativeLayout root = new RelativeLayout(this);
        // The id lets the content's BELOW rule find the bar. The bar is added second, so it draws
        // over the content's top when belowActionBar is false.
        actionBar.setId(R.id.base_action_bar);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (belowActionBar) {
            lp.addRule(RelativeLayout.BELOW, R.id.base_action_bar);
        }
        root.addView(view, lp);
        root.addView(actionBar, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        // Runs after both views are in the window, so an override can reach the subclass's own
        // views.
        initActionBar();
    }

    /** The bar in the app's colours, titled with the module's name. */
    protected void initActionBar() {
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff2f0f"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.setTitle(module_data.get("name"));
    }

    /** Gives the content the app's background colour (attrs/globalBackground). */
    protected void initBaseViews() {
        // Colours the window's content frame, which shows wherever the screen's own views are
        // transparent.
        findViewById(android.R.id.content).setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
    }

    /** Menu taps of the action bar; -2 (the back view) closes the screen. */
    @Override
    public void onMenuClick(int mid, View v) {
        // Only the back id is handled; other menu ids are left to overrides.
        if (mid == HGActionBar.BACK) {
            finish();
        }
    }

    /** Events, for a subclass that registers itself with EventUtil (the base does not). */
    public void onEventMainThread(EventBean event) {
    }

    public void showToast(int resId, int yOffset) {
        CustomToast.showToast(mContext, getString(resId), yOffset);
    }
}
