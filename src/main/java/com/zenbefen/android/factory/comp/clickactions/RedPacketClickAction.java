/*
 * Turns a tap on a red packet entry into a lottery request, and passes the raw response to the
 * view's callback. itemClick needs both an entry and a callback. It takes an activity id from the
 * link and makes sure a user token exists, sending the user to login first when there is none. It
 * then requests the getLottery endpoint and forwards the success or error text to the callback.
 * onClose hides and detaches the entry view, as the dialog action does.
 */
package com.zenbefen.android.factory.comp.clickactions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.comp.interfaces.ClickAction;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

public class RedPacketClickAction<T> implements ClickAction<T> {

    private static final String TAG = "RedPacketClickAction";

    protected Context mContext;
    protected String sign;

    public RedPacketClickAction(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    @Override
    public void itemClick(ActivityPutInfo activityPutInfo, ClickResultCallback<T> callback) {
        // A null callback skips the whole click, so a view whose createResultCallback returns null
        // never triggers a request here.
        if (activityPutInfo != null && callback != null) {
            openRedPacket(activityPutInfo.getLink(), callback);
        }
    }

    @Override
    public void onClose(ViewGroup viewGroup, ViewGroup parent) {
        if (viewGroup != null) {
            Util.setVisibility(viewGroup, View.GONE);
            if (parent != null) {
                parent.removeView(viewGroup);
            }
        }
    }

    private void openRedPacket(String link, ClickResultCallback<T> callback) {
        if (!TextUtils.isEmpty(link)) {
            String[] arr;
            String activityId = "";
            // The id is everything after the first "activity_id=", including any later parameters,
            // up to a second marker if one exists. For a link ending "red-packet?activity_id=42",
            // arr is ["red-packet?", "42"] and the id is "42". A link without "red-packet" or
            // without the marker leaves the id empty, and the request is still sent with an empty
            // activity_id.
            if (link.contains("red-packet")) {
                arr = link.split("activity_id=");
                if (arr != null && arr.length >= 2) {
                    activityId = arr[1];
                }
            }
            // An empty token means no user is logged in. The id is copied to a final local so the
            // login listener can use it, and the request waits until login succeeds.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // 去登录
                final String finalActivityId = activityId;
                LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        callRedPacketResult(finalActivityId, callback);
                    }
                });
            } else {
                callRedPacketResult(activityId, callback);
            }
        }
    }

    /**
     * 请求红包结果
     *
     * @param activityId 活动id
     * @param callback   回调
     */
    private void callRedPacketResult(String activityId, final ClickResultCallback<T> callback) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "api/activity_put/getLottery");
        url += "&activity_id=" + activityId;
        // The request uses the application context. Exceptions thrown by callback.success or
        // callback.failed are caught and logged under TAG, so they do not escape the network
        // listener.
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    callback.success(content);
                } catch (Exception e) {
                    LogUtil.e(TAG, "successResponse exception message is " + e.getMessage());
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                try {
                    callback.failed(error);
                } catch (Exception e) {
                    LogUtil.e(TAG, "errorResponse exception message is " + e.getMessage());
                }
            }
        });
    }
}
