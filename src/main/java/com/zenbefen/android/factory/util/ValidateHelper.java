/*
 * Every isValidData and isHogeValidData overload ends in one check, which parses the reply and
 * looks for a top-level ErrorCode key.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.util.CustomToast;

/**
 * One rule under several names: a reply is invalid when it is empty or is the server's error
 * object {"ErrorCode":..,"ErrorText":..}. showError says whether ErrorText is toasted.
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String data, boolean showError) {
        if (Util.isEmpty(data)) {
            return false;
        }
        Object json;
        try {
            json = JSON.parse(data);
        } catch (RuntimeException e) {
            // Text that is not JSON counts as valid; only a parsed error object marks a failure.
            return true;
        }
        // Only a top-level object is checked, so an array or a nested ErrorCode passes; the key's
        // presence matters, not its value, so {"ErrorCode":0} is invalid.
        if (json instanceof JSONObject && ((JSONObject) json).containsKey("ErrorCode")) {
            String text = ((JSONObject) json).getString("ErrorText");
            // A blank ErrorText shows no toast, but the reply is still invalid.
            if (showError && !Util.isEmpty(text)) {
                CustomToast.showToast(context, text);
            }
            return false;
        }
        return true;
    }

    public static boolean isValidData(Context context, String data) {
        return isValidData(context, data, true);
    }

    public static boolean isHogeValidData(Context context, String data, boolean showError) {
        return isValidData(context, data, showError);
    }

    public static boolean isHogeValidData(Context context, String data) {
        return isValidData(context, data, true);
    }

    /** Tells the user a request failed. */
    public static void showFailureError(Context context, String error) {
        // The same fixed message is shown for every failure.
        CustomToast.showToast(context, "网络连接失败，请稍后重试");
    }
}
