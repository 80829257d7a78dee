/*
 * Pass-through resource helpers: both setImageResource overloads act the same way, and getDrawable
 * loads from the application's resources whichever screen calls it.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ContextUtils;

public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int res) {
        imageView.setImageResource(res);
    }

    public static void setImageResource(Context context, ImageView imageView, int res) {
        imageView.setImageResource(res);
    }

    public static Drawable getDrawable(int res) {
        return ContextUtils.getApplicationContext().getResources().getDrawable(res);
    }
}
