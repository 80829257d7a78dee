/*
 * Builds a solid, filled oval GradientDrawable. Because width and height are equal, its intrinsic
 * size is a circle of the given diameter.
 */
package com.zenbefen.android.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {

    /** A dot of the given diameter (pixels) and color. */
    public static Drawable getDrawable(int diameter, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Only the intrinsic size; a view that stretches the drawable to other bounds draws an
        // ellipse instead.
        drawable.setSize(diameter, diameter);
        drawable.setColor(color);
        return drawable;
    }
}
