// Stand-in for the TvFocusBorder library (com.views.focus), which no registry serves: a border
// drawn with a drawable.
package com.views.focus;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawableFocusBorder extends AbsFocusBorder {
    public DrawableFocusBorder(Context context, RectF padding, Drawable drawable) {
        super(context, padding);
        setBackground(drawable);
    }
}
