/*
 * Builds a fresh list of six rounded gradient drawables, one per colour pair in COLORS and in that
 * order, each shading from its first colour at the top-left to its second at the bottom-right.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;

/**
 * The backgrounds of the exit dialog's app tiles: six rounded two-colour gradients.
 */
public final class GradientDrawableFactory {
    private static final String[][] COLORS = {
            {"#FF5F6D", "#FFC371"},
            {"#2193B0", "#6DD5ED"},
            {"#CC2B5E", "#753A88"},
            {"#56AB2F", "#A8E063"},
            {"#614385", "#516395"},
            {"#E65C00", "#F9D423"},
    };

    public ArrayList<GradientDrawable> createDrawables(Context context) {
        // Eight density-independent pixels in screen pixels: at density 2 the corners get a
        // 16-pixel radius.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        ArrayList<GradientDrawable> drawables = new ArrayList<>();
        for (String[] pair : COLORS) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{Color.parseColor(pair[0]), Color.parseColor(pair[1])});
            drawable.setCornerRadius(radius);
            drawables.add(drawable);
        }
        return drawables;
    }
}
