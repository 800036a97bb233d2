package device;

import android.content.Context;

import java.util.Locale;

/**
 * Facts about the device's setting.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether the device is set to mainland China (its locale's country is CN). */
    public static boolean isCN(Context context) {
        // Only the first preferred locale counts. getLocales needs API 24.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "CN".equalsIgnoreCase(locale.getCountry());
    }
}
