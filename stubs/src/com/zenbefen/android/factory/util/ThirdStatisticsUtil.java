/*
 * Stand-in for the third-party statistics SDKs (they can't be had): each event is written to the
 * log under the tag "ThirdStatistics" instead of being sent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ThirdStatisticsUtil {

    public static void onArticalClickAction(Context context, Map<String, String> bean) {
        Log.i("ThirdStatistics", "onArticalClickAction " + bean);
    }

    public static void onVideoClickAction(Context context, Map<String, String> bean) {
        Log.i("ThirdStatistics", "onVideoClickAction " + bean);
    }

    public static void onArticalCollectAction(Context context, Map<String, String> bean) {
        Log.i("ThirdStatistics", "onArticalCollectAction " + bean);
    }

    public static void onArticalFinishAction(Context context, Map<String, String> bean) {
        Log.i("ThirdStatistics", "onArticalFinishAction " + bean);
    }
}
