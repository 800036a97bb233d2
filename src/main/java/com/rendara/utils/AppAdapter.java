package com.rendara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.utils.AppMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's key/value store (SharedPreferences "app_adapter"). Keys are the texts of the
 * resource strings that name them.
 */
public final class AppAdapter {
    private static AppAdapter instance;
    private final SharedPreferences sp;

    private AppAdapter(Context context) {
        sp = context.getSharedPreferences("app_adapter", Context.MODE_PRIVATE);
    }

    public static synchronized AppAdapter getInstance() {
        if (instance == null) {
            instance = new AppAdapter(AppMain.ctx());
        }
        return instance;
    }

    public String getStr(String key) {
        return sp.getString(key, "");
    }

    public void saveStr(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getB(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveB(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** The system image URLs the server sent, saved under cache_img_urls as one comma list. */
    public List<String> getSysImgUrls(Context context) {
        String urls = getStr(context.getString(com.android.hellotv.R.string.cache_img_urls));
        return TextUtils.isEmpty(urls) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(urls.split(",")));
    }
}
