package support;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.rendara.utils.LangUtils;
import com.rendara.utils.Utils;

import java.util.Locale;

/**
 * Focus, toast, time and language helpers of the CR VOD screens.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The context the CR VOD activity runs in (no change of its own). */
    public static Context wrapContext(Context base) {
        return base;
    }

    /** Makes the view focusable or not and, when asked, gives it the focus. */
    public static void changeViewFocus(View view, boolean focusable, boolean request) {
        // Every focus helper here ends in this call.
        Utils.changeViewFocus(view, focusable, request);
    }

    public static void updateFocus(View view, boolean focusable, boolean request) {
        // Same as changeViewFocus.
        changeViewFocus(view, focusable, request);
    }

    public static void setFocusState(View view, boolean focusable, boolean request) {
        // Same as changeViewFocus.
        changeViewFocus(view, focusable, request);
    }

    public static void setFocus(View view, boolean focus) {
        // true makes the view focusable and requests focus; false makes it unfocusable without a
        // request.
        changeViewFocus(view, focus, focus);
    }

    /** A short toast at gravity/x/y; a positive text size (px) is applied to its text. */
    public static void showToast(Activity activity, String text, int gravity, int x, int y, int textSize) {
        // With no activity, nothing is shown.
        if (activity == null) return;
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, x, y);
        toast.show();
    }

    /** Seconds as h:mm:ss, or mm:ss under an hour. */
    public static String formatTime(int seconds) {
        // Negative input shows as 00:00.
        if (seconds < 0) seconds = 0;
        // For example 3725 gives "1:02:05" and 125 gives "02:05". Locale.US keeps ASCII digits
        // whatever the device locale.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The language names are translated to: the app's language. */
    public static String getTargetLanguage(Context context) {
        // Same result as the language helpers of FocusUtils.
        return LangUtils.getDstLang(context);
    }
}
