/*
 * Stand-in for the sign-in service (not available): nobody is ever signed in. goLogin opens
 * nothing; it records the request (lastSign, requests) and logs it.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

public class LoginUtil {

    /** The sign of the last goLogin call, and how many calls there were. */
    public static String lastSign;
    public static int requests;

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil();
    }

    public void goLogin(String sign, ILoginListener listener) {
        lastSign = sign;
        requests++;
        LogUtil.i("LoginUtil", "sign-in asked for by " + sign + "; no sign-in service here");
    }

    public void goLogin(String sign, String className, ILoginListener listener) {
        goLogin(sign, listener);
    }
}
