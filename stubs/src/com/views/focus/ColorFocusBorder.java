// Stand-in for the TvFocusBorder library (com.views.focus), which no registry serves: a border
// of one colour and width with rounded corners, over a fill colour.
package com.views.focus;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

public class ColorFocusBorder extends AbsFocusBorder {
    public ColorFocusBorder(Context context, RectF padding, int fillColor, float radius, int borderColor, float borderWidth) {
        super(context, padding);
        GradientDrawable d = new GradientDrawable();
        d.setColor(fillColor & 0x40FFFFFF);
        d.setCornerRadius(radius);
        d.setStroke(Math.round(borderWidth), borderColor);
        setBackground(d);
    }
}
