package com.vallarex.playback;

import android.text.TextUtils;

/**
 * A catch-up channel of the channel list: its place in the list (1-based), its name, the id its
 * programme guide is kept under, and its stream's URL (absolute, or relative to the data host).
 */
public class Chal {
    /**
     * The 1-based place in the list. It is 0 until set, and isDataOK does not check it.
     */
    private int id;
    private String name;
    private String channelId;
    private String url;

    /** A channel counts only with an id, a name and a URL. */
    public boolean isDataOK() {
        // TextUtils.isEmpty treats null and "" alike. Either one in any of the three fields
        // rejects the channel.
        return !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Includes the URL, so the stream address appears in any log of it.
        return "Chal:[id=" + id + ", name=" + name + ", channelId=" + channelId + ", url=" + url + "]";
    }
}
