// Stand-in for the TvFocusBorder library (com.views.focus), which no registry serves: the shared
// options of a focus move (scale).
package com.views.focus;

public final class FocusBorderOptions {
    private FocusBorderOptions() {
    }

    public static AbsFocusBorder.Options create(float scaleX, float scaleY) {
        AbsFocusBorder.Options options = AbsFocusBorder.Options.Holder.INSTANCE;
        options.scaleX = scaleX;
        options.scaleY = scaleY;
        return options;
    }
}
