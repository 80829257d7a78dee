/*
 * Thin wrapper over Color.parseColor, which throws IllegalArgumentException for text it cannot
 * parse.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {

    /** "#rrggbb" or "#aarrggbb" as a colour int. */
    public static int getColor(String colorString) {
        return Color.parseColor(colorString);
    }
}
