/*
 * Creates coloured oval drawables to use as slider indicator dots.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Indicator dots of the slider components.
 */
public class SliderIndicatorDrawable {

    /** A dot of the given colour that fills the bounds of its view. */
    public static Drawable getDotDrawable(int color) {
        // An OvalShape has no fixed size, so the dot stretches to whatever bounds the view gives
        // it.
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(color);
        return dot;
    }
}
