/*
 * Writes three boolean player switches into the default shared preferences, each under a key read
 * from a string resource; nothing here reads them back.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.hellotv.R;

/**
 * The player's decoder settings, kept in the default shared preferences: hardware decoding
 * (MediaCodec), with auto-rotation and resolution changes.
 */
public final class PlayerSettings {
    public final Context appContext;
    public final SharedPreferences prefs;

    public PlayerSettings(Context context) {
        // Only the application context is kept, so this object does not hold on to an activity
        // that passed itself in.
        appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public void setUsingMediaCodec(boolean use) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // with no success result.
        prefs.edit().putBoolean(appContext.getString(R.string.pref_key_using_media_codec), use).apply();
    }

    public void setUsingMediaCodecAutoRotate(boolean use) {
        prefs.edit().putBoolean(appContext.getString(R.string.pref_key_using_media_codec_auto_rotate), use).apply();
    }

    public void setMediaCodecHandleResolutionChange(boolean use) {
        prefs.edit().putBoolean(appContext.getString(R.string.pref_key_media_codec_handle_resolution_change), use).apply();
    }
}
