/*
 * The callback LocationUtil uses to report either a usable fix or a failure.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

/**
 * The answer to one LocationUtil.getLocation request.
 */
public interface CurrentLocationListener {
    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
