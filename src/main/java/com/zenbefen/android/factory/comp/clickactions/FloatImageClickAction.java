/*
 * Handles taps on floating image entries with the same routing as the dialog action: "alert" shows
 * the link in WebViewDialogActivity, and anything else goes through Go2Util.goTo. Closing does
 * nothing here, because FloatImageStyleView removes each floating item from its own list when that
 * item's close icon is tapped.
 */
package com.zenbefen.android.factory.comp.clickactions;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenbefen.android.factory.comp.WebViewDialogActivity;
import com.zenbefen.android.factory.comp.interfaces.ClickAction;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.util.Go2Util;

public class FloatImageClickAction<T> implements ClickAction<T> {

    protected Context mContext;
    protected String sign;

    public FloatImageClickAction(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    @Override
    public void itemClick(ActivityPutInfo activityPutInfo, ClickResultCallback<T> callback) {
        if (activityPutInfo != null) {
            String showType = activityPutInfo.getShowType();
            // The default branch makes the same call as "jump", so any show type other than
            // "alert" navigates the same way.
            switch (showType) {
                case "alert":
                    Intent intent = new Intent(mContext, WebViewDialogActivity.class);
                    intent.putExtra("key_alert_link", activityPutInfo.getLink());
                    mContext.startActivity(intent);
                    break;
                case "jump":
                    Go2Util.goTo(mContext, "", activityPutInfo.getLink(), "", null);
                    break;
                default:
                    Go2Util.goTo(mContext, "", activityPutInfo.getLink(), "", null);
                    break;
            }
        }
    }

    /**
     * Does nothing, so calling closeClick on a floating view leaves it attached and visible.
     */
    @Override
    public void onClose(ViewGroup viewGroup, ViewGroup parent) {

    }
}
