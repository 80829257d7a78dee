/*
 * Holds the flow shared by the article screens; subclasses supply the layout, the HTML template
 * asset and the view wiring. They must set mWebView and detailBottomView before initView calls
 * setView, and audio_container before the page can scroll. The detail request goes out in onCreate
 * only after every hook has run, so showDataToView finds the views ready. The favourite flag lives
 * in fdb under news_favor/ followed by the content id: initModuleData reads it once, and
 * handlerFavoriteAction rewrites it. The EventUtil registration made in onCreate is dropped in
 * onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;

/**
 * The base of the article pages. It loads the article of the "id" extra from the module's "detail"
 * API and shows it in the getTemplate() asset, and keeps the favourite per content id in the local
 * database. Hooks, in this order: initModuleData, getResId (the layout, under the action bar),
 * initView (which calls setView last), initReadNewsService, setFooterLayout; storeOfFooter when the
 * bottom bar's favourite button is tapped; showDataToView with the reply; finishStatics when the
 * page closes. The favourite popup's "favor" and "font" events (under sign) arrive as events.
 */
@SuppressWarnings("deprecation")
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity implements ObservableWebView.OnScrollChangedListener {
    private static final String FAVOR_KEY = "news_favor/";
    protected String contentId, moduleSignForApi;
    protected boolean isFavor, isNight;
    protected View detailBottomView, mEmptySpace;
    protected ImageView news_wabao_img;
    protected AbsoluteLayout audio_container;
    protected ObservableWebView mWebView;
    protected NewsDetailBean bean;
    protected NewsDetailUtil mNewsDetailUtil = new NewsDetailUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModuleData();
        setContentView(mLayoutInflater.inflate(getResId(), null), true);
        initView();
        initReadNewsService();
        setFooterLayout();
        EventUtil.getInstance().register(this);
        // The id extra is appended as text to the module's "detail" path; a missing id is sent as
        // the word null.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "detail") + "&id=" + contentId, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, true)) {
                    showDataToView(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mContext, error);
            }
        });
    }

    protected void initModuleData() {
        contentId = bundle.getString("id");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        DBDetailBean favor = Util.find(fdb, DBDetailBean.class, FAVOR_KEY + contentId);
        // Only a stored "1" counts as a favourite; no record, or the "0" written on removal, means
        // not a favourite.
        isFavor = favor != null && "1".equals(favor.getData());
    }

    protected abstract int getResId();

    protected abstract String getTemplate();

    protected abstract void initView();

    protected abstract void initReadNewsService();

    protected abstract void setFooterLayout();

    protected abstract void storeOfFooter();

    protected abstract void finishStatics();

    /** Called by initView once the view fields are set. */
    protected void setView() {
        mWebView.setOnScrollChangedListener(this);
        detailBottomView.findViewById(R.id.news_detail5_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeOfFooter();
            }
        });
    }

    /** The views laid over the page (audio_container) move with its content. */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        audio_container.scrollTo(l, t);
    }

    protected void showDataToView(String result) {
        bean = JSON.parseObject(result, NewsDetailBean.class);
        String html;
        try {
            // The template is read from the assets on every call and decoded as UTF-8; a missing
            // asset ends the screen with an IllegalStateException.
            html = new String(HGLNet.readBytes(getAssets().open(getTemplate())), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Title, time and source are HTML-escaped before they replace their placeholders, so a
        // title such as A<B shows as text; the body goes in unescaped, so its markup renders. Each
        // replace swaps every occurrence of its placeholder.
        html = html.replace("{title}", TextUtils.htmlEncode(bean.getTitle()))
                .replace("{time}", TextUtils.htmlEncode(bean.getTime()))
                .replace("{source}", TextUtils.htmlEncode(bean.getSource()))
                .replace("{body}", bean.getBody());
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** The article has no video player of its own: nothing to count here. */
    protected void videoPlayStatics() {
    }

    protected void handlerFavoriteAction(boolean isCollect, boolean needAnim) {
        isFavor = isCollect;
        // The choice is written at once under the same key initModuleData reads, so reopening the
        // article shows the saved state.
        Util.save(fdb, DBDetailBean.class, isCollect ? "1" : "0", FAVOR_KEY + contentId);
        // needAnim decides only whether a toast confirms the new state.
        if (needAnim) {
            CustomToast.showToast(mContext, isCollect ? "收藏成功" : "已取消收藏", 0);
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The favour event carries a content id as its object, and only the page showing that id
        // toggles, so other open article pages of the module ignore it. The font event's object is
        // the zoom percentage handed to setTextZoom; for example, 120 makes text a fifth larger.
        if (EventUtil.isEvent(event, sign, "favor") && TextUtils.equals(contentId, (String) event.object)) {
            handlerFavoriteAction(!isFavor, true);
        } else if (EventUtil.isEvent(event, sign, "font")) {
            mWebView.getSettings().setTextZoom((Integer) event.object);
        }
    }

    @Override
    public void finish() {
        // finishStatics runs on every close that goes through finish, the action bar's back
        // included.
        finishStatics();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the event bus stops holding this closed
        // screen.
        EventUtil.getInstance().unregister(this);
    }
}
