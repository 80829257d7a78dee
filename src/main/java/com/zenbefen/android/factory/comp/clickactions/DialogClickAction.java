/*
 * Turns a tap on a dialog-style activity entry into navigation, and closes that entry when asked.
 * itemClick reads the entry's show type and link. onClose hides the entry view and detaches it
 * from its container.
 */
package com.zenbefen.android.factory.comp.clickactions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.comp.WebViewDialogActivity;
import com.zenbefen.android.factory.comp.interfaces.ClickAction;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

public class DialogClickAction<T> implements ClickAction<T> {
    private Context mContext;
    private String sign;

    public DialogClickAction(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    @Override
    public void itemClick(ActivityPutInfo activityPutInfo, ClickResultCallback<T> callback) {
        if (activityPutInfo != null) {
            String showType = activityPutInfo.getShowType();
            // For "alert", WebViewDialogActivity opens with the link in the extra
            // "key_alert_link". "jump" and every other value take the same Go2Util.goTo route, so
            // an unknown type still navigates.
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

    @Override
    public void onClose(ViewGroup viewGroup, ViewGroup parent) {
        if (viewGroup != null) {
            // The view is set to GONE before removal, so it disappears even when no parent was
            // given and removeView is skipped.
            Util.setVisibility(viewGroup, View.GONE);
            if (parent != null) {
                parent.removeView(viewGroup);
            }
        }
    }
}
