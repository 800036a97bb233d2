package com.rendara.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.hellotv.R;

import java.util.Locale;

/**
 * The language the app shows: the one saved under app_language, else the system's.
 */
public final class LangUtils {
    private LangUtils() {
    }

    public static String getDstLang(Context context) {
        String lang = AppAdapter.getInstance().getStr(context.getString(R.string.app_language));
        // An empty setting falls back to the device locale's language code, e.g. "en".
        return TextUtils.isEmpty(lang) ? Locale.getDefault().getLanguage() : lang;
    }
}
