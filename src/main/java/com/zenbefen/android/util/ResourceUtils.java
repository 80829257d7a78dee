/*
 * Resolves colors and strings by resource id through the application context returned by
 * ContextUtils, so callers need no Context of their own.
 */
package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.ContextUtils;

public class ResourceUtils {

    public static int getColor(int resId) {
        return ContextUtils.getApplicationContext().getResources().getColor(resId);
    }

    public static String getString(int resId) {
        return ContextUtils.getApplicationContext().getString(resId);
    }
}
