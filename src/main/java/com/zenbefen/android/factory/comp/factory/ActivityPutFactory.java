/*
 * Fetches the activity entries for a scene and places them as views in a RelativeLayout. request
 * checks its inputs, builds the query, and splits the entries of a valid JSON array by entry show
 * type. All "suspension" entries are stacked into a single floating view, and every other entry
 * gets its own view chosen by getViewByEntryShowType. Errors and invalid responses are only
 * logged, so the container is left untouched when the request or validation fails.
 */
package com.zenbefen.android.factory.comp.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.comp.utils.RedPacketUtil;
import com.zenbefen.android.factory.comp.view.DialogStyleView;
import com.zenbefen.android.factory.comp.view.FloatImageStyleView;
import com.zenbefen.android.factory.comp.view.HGActivityPutView;
import com.zenbefen.android.factory.comp.view.RedPacketStyleView;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityPutFactory {

    private static final String TAG = "ActivityPutFactory";

    /**
     * 获取数据
     *
     * @param context            上下文
     * @param sign               标识
     * @param url                接口码
     * @param contentId          内容id
     * @param scene              场景
     * @param relativeLayoutView 使用activity_put的容器
     */
    public static void request(final Context context, final String sign, String url,
                               final String contentId, String scene, final RelativeLayout relativeLayoutView) {

        if (TextUtils.isEmpty(scene)) {
            LogUtil.e(TAG, "scene is empty");
            return;
        }

        // isInstance is also false for null, so a missing container stops here too.
        if (!RelativeLayout.class.isInstance(relativeLayoutView)) {
            LogUtil.e(TAG, "HGActivityPutView add failed , parent must be RelativeLayout");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "url is empty");
            return;
        }

        // The base address comes from ConfigureUtils.getUrl, and parameters are then appended with
        // "&". For scene "home" and content id "12", the tail is "&scene=home&content_id=12"; an
        // empty content id adds nothing.
        url = ConfigureUtils.getUrl(url);
        url += "&" + "scene" + "=" + scene;
        if (!TextUtils.isEmpty(contentId)) {
            url += "&" + "content_id" + "=" + contentId;
        }
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // ValidateHelper decides whether the body is usable before fastjson parses it into
                // a list of ActivityPutInfo.
                if (!ValidateHelper.isValidData(context, json, false)) {
                    LogUtil.e(TAG, "response is inValid");
                    return;
                }

                List<ActivityPutInfo> dataList = JSON.parseObject(json, new TypeReference<ArrayList<ActivityPutInfo>>() {
                });
                if (!ListUtils.isEmpty(dataList)) {
                    List<ActivityPutInfo> suspensionList = new ArrayList<>();
                    List<ActivityPutInfo> inScreenList = new ArrayList<>();

                    // Only the exact value "suspension" goes to the floating list. "in_screen",
                    // unknown values and any other value are treated as in-screen.
                    for (ActivityPutInfo info : dataList) {
                        if (info.getEntryShowType().equals("suspension")) {
                            suspensionList.add(info);
                        } else {
                            inScreenList.add(info);
                        }
                    }

                    HGActivityPutView suspensionPutView = null;
                    // The first suspension entry creates the shared floating view, and later
                    // entries only add their image to it. That view is created even if the first
                    // entry has no image, so a floating view with no items can still be added.
                    for (ActivityPutInfo info : suspensionList) {
                        if (suspensionPutView == null) {
                            suspensionPutView = getViewByEntryShowType(context, sign, info, relativeLayoutView);
                        }
                        ActivityPutInfo.ImgInfo imgInfo = info.getImage();
                        if (imgInfo != null) {
                            suspensionPutView.showContent(info);
                        }
                    }

                    // setLocation must run after all images are added, because the top margin
                    // depends on the item count. It must also run before getPutLayoutParams, which
                    // copies the computed margins.
                    if (suspensionPutView != null) {
                        suspensionPutView.setLocation();
                        relativeLayoutView.addView(suspensionPutView, suspensionPutView.getPutLayoutParams());
                    }

                    // Each in-screen entry gets its own view, added in list order, so where views
                    // overlap, later entries sit on top of earlier ones in the RelativeLayout.
                    for (ActivityPutInfo info : inScreenList) {
                        HGActivityPutView hgActivityPutView = getViewByEntryShowType(context, sign, info, relativeLayoutView);
                        ActivityPutInfo.ImgInfo imgInfo = info.getImage();
                        if (imgInfo != null) {
                            hgActivityPutView.showContent(info);
                        }
                        relativeLayoutView.addView(hgActivityPutView, hgActivityPutView.getPutLayoutParams());
                    }

                    LogUtil.i(TAG, "request success");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.e(TAG, "request error and error is " + error);
            }
        });
    }

    /**
     * Picks the view for an entry show type; an in-screen (or any other non-suspension) link that
     * RedPacketUtil accepts as a red packet gets the red packet view, others the dialog view.
     */
    private static HGActivityPutView getViewByEntryShowType(Context context, String sign, ActivityPutInfo putInfo, ViewGroup parent) {
        HGActivityPutView hgActivityPutView = null;
        switch (putInfo.getEntryShowType()) {
            case "suspension":
                hgActivityPutView = new FloatImageStyleView(context, sign);
                break;
            case "in_screen":
            default:
                if (RedPacketUtil.checkRedPacket(putInfo.getLink())) {
                    hgActivityPutView = new RedPacketStyleView(context, sign);
                } else {
                    hgActivityPutView = new DialogStyleView(context, sign);
                }
                break;
        }
        // Every view gets the container as its parent, so closeClick can remove it from there.
        hgActivityPutView.setParent(parent);
        return hgActivityPutView;
    }
}
