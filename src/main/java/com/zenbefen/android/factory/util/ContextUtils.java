/*
 * Hands out the application instance as a Context for code that has no screen at hand.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

public class ContextUtils {

    public static Context getApplicationContext() {
        return BaseApplication.getInstance();
    }
}
