// Stand-in for the TvFocusBorder library (com.views.focus), which no registry serves: a view
// laid over the focused view, in the same parent, enlarged by the options' scale.
package com.views.focus;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves itself over the focused view at once, without the library's animation: a 200 px wide view
 * at scale 1.1 with left padding 4 gives a margin of 14 and width 228.
 */
public abstract class AbsFocusBorder extends View {
    protected final RectF padding;

    protected AbsFocusBorder(Context context, RectF padding) {
        super(context);
        this.padding = padding;
        setFocusable(false);
        setVisibility(INVISIBLE);
    }

    public static class Options {
        public float scaleX = 1f;
        public float scaleY = 1f;

        public static final class Holder {
            public static final Options INSTANCE = new Options();
        }
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void onFocus(View focused) {
        onFocus(focused, Options.Holder.INSTANCE);
    }

    /** Moves the border over the focused view. */
    public void onFocus(View focused, Options options) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || focused == null) {
            return;
        }
        Rect r = new Rect();
        focused.getDrawingRect(r);
        try {
            parent.offsetDescendantRectToMyCoords(focused, r);
        } catch (IllegalArgumentException e) {
            return;
        }
        float dw = r.width() * (options.scaleX - 1f) / 2f + padding.left;
        float dh = r.height() * (options.scaleY - 1f) / 2f + padding.top;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = Math.round(r.width() + 2 * dw);
        lp.height = Math.round(r.height() + 2 * dh);
        setLayoutParams(lp);
        setTranslationX(r.left - dw);
        setTranslationY(r.top - dh);
        bringToFront();
        setVisibility(VISIBLE);
    }
}
