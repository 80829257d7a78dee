/*
 * Shows a short toast at the default position or at a given height above the bottom.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToast {

    public static void showToast(Context context, String text) {
        showToast(context, text, 0);
    }

    /** yOffset > 0 shows the toast that many pixels above the bottom. */
    public static void showToast(Context context, String text, int yOffset) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // A yOffset of 0 or less keeps the system's default position.
        if (yOffset > 0) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        }
        toast.show();
    }
}
