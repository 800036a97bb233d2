package focus;

import android.view.View;

/**
 * Moves focus between the catch-up screen's parts: a released view can't take focus (so D-pad
 * moves skip it) until it is requested again.
 */
public final class FocusUtil {
    private FocusUtil() {
    }

    /** Makes the view focusable again; with now it also takes focus at once. */
    public static void request(View view, boolean now) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // This runs after the flags are set, because requestFocus fails on a view that can't take
        // focus.
        if (now) view.requestFocus();
    }

    /**
     * Keeps the view from taking focus; a view that has focus gives it up. A group's focused child
     * keeps it until another view is requested.
     */
    public static void release(View view) {
        view.setFocusable(false);
        // Both modes are off, so neither the D-pad nor touch can focus the view.
        view.setFocusableInTouchMode(false);
    }
}
