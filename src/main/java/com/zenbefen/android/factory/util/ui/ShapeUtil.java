/*
 * Builds a GradientDrawable, rectangular by default, with a solid fill, rounded corners and an
 * outline; every size is in raw pixels, not dp.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {

    /** A rectangle filled with color, corners of radius, and a stroke of strokeWidth in strokeColor. */
    public static Drawable getDrawable(int radius, int strokeColor, int strokeWidth, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(color);
        return drawable;
    }
}
