/*
 * Callback for a finished login, handed the context to continue with.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

public interface ILoginListener {
    void onLoginSuccess(Context mContext);
}
