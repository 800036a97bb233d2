package com.garnonix.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.hellotv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendara.utils.HostUtil;
import com.rendara.utils.OKHttpUtils;

import java.util.Map;

/**
 * Client of the translation service (setting translate_url). It translates a batch of lines at
 * once: POST {"q": text, "source": lang, "target": lang}, answer {"translations": [line, ...]}.
 */
public final class GarnoNix {
    private static GarnoNix ins;
    private volatile boolean inited;
    private String serviceUrl;

    /**
     * Created lazily on first call; synchronized so two threads never make two instances.
     */
    public static synchronized GarnoNix Ins() {
        if (ins == null) {
            ins = new GarnoNix();
        }
        return ins;
    }

    /** Turns translation on or off; force takes the service's address anew when already on. */
    public synchronized void init(Context context, boolean open, boolean force) {
        // Once on, later calls change nothing unless force is set; while off, every call reads the
        // setting again.
        if (inited && !force) return;
        serviceUrl = HostUtil.setting(R.string.translate_url);
        // Stays off when the setting is empty, even when asked to open.
        inited = open && !TextUtils.isEmpty(serviceUrl);
    }

    public boolean isInited() {
        return inited;
    }

    /** Each line of the text mapped to its translation, or null when it could not be had. */
    public Map<String, String> translation(String text, String src, String dst, String separator) {
        // Returns null without a network call when off or given empty text.
        if (!inited || TextUtils.isEmpty(text)) return null;
        JsonObject request = new JsonObject();
        request.addProperty("q", text);
        request.addProperty("source", src);
        request.addProperty("target", dst);
        String reply = OKHttpUtils.getIns().getJsonUrlStr(serviceUrl, request.toString());
        try {
            JsonArray lines = JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("translations");
            // separator is a regex; lines pair by position and extras on either side are dropped,
            // e.g. 3 lines and 2 translations give 2 entries; a repeated line keeps the later
            // translation.
            String[] sources = text.split(separator);
            ArrayMap<String, String> map = new ArrayMap<>();
            for (int i = 0; i < sources.length && i < lines.size(); i++) map.put(sources[i], lines.get(i).getAsString());
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
