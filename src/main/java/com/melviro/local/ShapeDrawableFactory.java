package com.melviro.local;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableFactory {

    public static GradientDrawable makeShapeDrawable(Context context, int argb, int radius, int width,
            int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(argb);
        drawable.setCornerRadius(radius);
        drawable.setStroke(width, color);
        return drawable;
    }
}
