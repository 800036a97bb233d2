/*
 * Persists a SubConfig as Gson JSON under one SharedPreferences key and reads a subtitle language
 * string from another key. A single shared instance is used; loading and saving go through that
 * instance's prefs field.
 */
package app.subtitle;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.models.vod.views.subtitle.widget.utils.SubConfig;

public final class SubConfigStore {
    public static SubConfigStore instance;
    public SharedPreferences prefs;

    public static SubConfigStore getInstance() {
        if (instance == null) {
            synchronized (SubConfigStore.class) {
                if (instance == null) {
                    instance = new SubConfigStore();
                }
            }
        }
        return instance;
    }

    public final SubConfig loadConfig() {
        SubConfig config = null;
        try {
            // If prefs is null this throws a NullPointerException. It is caught below, so the
            // method then returns null.
            String raw = prefs.getString("SUB_CFG", "");
            // Malformed JSON throws and is caught, also giving null.
            config = new Gson().fromJson(raw, SubConfig.class);
            return config;
        } catch (Exception e) {
            e.getMessage();
            return config;
        }
    }

    public final void saveConfig(SubConfig subConfig) {
        if (subConfig == null) return;
        SharedPreferences.Editor editor = null;
        if (prefs != null) {
            editor = prefs.edit();
        }
        if (editor != null) {
            String json = new Gson().toJson(subConfig);
            editor.putString("SUB_CFG", json);
            // commit writes synchronously on the calling thread; its success flag is not checked.
            editor.commit();
        }
    }

    public final String loadLanguage() {
        String language = null;
        if (prefs != null) {
            // Gives null when the key is unset or prefs is null.
            language = prefs.getString("SUB_LANG", null);
        }
        return language;
    }
}
