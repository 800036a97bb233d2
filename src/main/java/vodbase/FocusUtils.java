package vodbase;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hellotv.R;
import com.rendara.utils.LangUtils;

import java.util.Locale;

/**
 * Helpers of the VOD screens: focus changes, toasts placed on the screen, times, languages.
 */
public final class FocusUtils {
    private FocusUtils() {
    }

    /** The context the VOD activity runs in (no change of its own). */
    public static Context wrapContext(Context base) {
        return base;
    }

    /**
     * Makes a view focusable (or not) and, when asked, gives it the focus; taking focusability
     * away clears its focus.
     */
    public static void applyFocus(View v, boolean focusable, boolean request) {
        // A null view is ignored.
        if (v == null) {
            return;
        }
        v.setFocusable(focusable);
        // Focusable in touch mode too, so a touch also gives it the focus.
        v.setFocusableInTouchMode(focusable);
        if (request) {
            // Requested even when focusable is false, and such a view does not take the focus.
            v.requestFocus();
        } else if (!focusable) {
            // Taking focusability away also drops any focus the view holds.
            v.clearFocus();
        }
    }

    /** A toast with the layout toast_layout, placed at gravity/x/y, text size in px (0: as is). */
    public static void showToast(Activity activity, String text, int gravity, int x, int y, int textSize) {
        toast(activity, text, gravity, x, y, textSize, Toast.LENGTH_SHORT);
    }

    public static void longToast(Activity activity, String text, int gravity, int x, int y, int textSize) {
        toast(activity, text, gravity, x, y, textSize, Toast.LENGTH_LONG);
    }

    private static void toast(Activity activity, String text, int gravity, int x, int y, int textSize, int duration) {
        if (activity == null) {
            return;
        }
        // Inflated with no parent, so the root's layout params in toast_layout are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.toast_layout, null);
        TextView tv = view.findViewById(R.id.toast_text);
        tv.setText(text);
        if (textSize > 0) {
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Built on the application context; the activity is used only to inflate the layout.
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        // Gravity 0 means centred, and x and y still offset it.
        toast.setGravity(gravity == 0 ? Gravity.CENTER : gravity, x, y);
        toast.show();
    }

    /** Seconds as h:mm:ss, or mm:ss under an hour. */
    public static String formatTime(int sec) {
        // For example 3725 gives "1:02:05" and 59 gives "00:59". Locale.US keeps ASCII digits.
        int h = sec / 3600;
        int m = sec % 3600 / 60;
        int s = sec % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static Locale getLocale() {
        // This is the default locale, not the language chosen in the app.
        return Locale.getDefault();
    }

    /** The language the texts are shown in (the app's language). */
    public static String getLanguageCode(Context context) {
        // getLanguageCode, getDstLang and getTranslationDstLang all return the same value.
        return LangUtils.getDstLang(context);
    }

    public static String getDstLang(Context context) {
        return LangUtils.getDstLang(context);
    }

    /** The language texts are translated into: the app's language. */
    public static String getTranslationDstLang(Context context) {
        return LangUtils.getDstLang(context);
    }
}
