/*
 * Copies the base configuration, sets the locale saved under app_language and builds a new context
 * from the copy. When nothing is saved, the base context itself is returned.
 */
package support;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.rendara.utils.AppAdapter;

import java.util.Locale;

/**
 * Gives a screen the language chosen in the app (app_language), else leaves the system's.
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static Context wrap(Context base) {
        String lang = AppAdapter.getInstance().getStr(base.getString(com.android.hellotv.R.string.app_language));
        if (TextUtils.isEmpty(lang)) return base;
        // The configuration is copied before setLocale so the base context's own configuration
        // keeps its locale.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(lang));
        return base.createConfigurationContext(config);
    }
}
