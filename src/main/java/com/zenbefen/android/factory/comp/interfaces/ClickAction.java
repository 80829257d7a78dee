package com.zenbefen.android.factory.comp.interfaces;

import android.view.ViewGroup;

import com.zenbefen.android.factory.comp.model.ActivityPutInfo;

/**
 * Implementations decide what a click on a put item does and how its view is dismissed.
 */
public interface ClickAction<T> {
    /**
     * 点击动作
     * @param activityPutInfo 参数
     * @param callback 回调
     */
    void itemClick(ActivityPutInfo activityPutInfo, ClickResultCallback<T> callback);

    /**
     * 关闭view的动作
     * @param viewGroup 当前的显示view
     * @param parent view的容器
     */
    void onClose(ViewGroup viewGroup , ViewGroup parent);
}
