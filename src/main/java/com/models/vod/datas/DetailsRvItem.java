package com.models.vod.datas;

/**
 * One entry of a detail-screen option list: its label (key), its value (val, e.g. a track index),
 * a type and an attached object.
 */
public class DetailsRvItem {
    private final String key;
    private final String val;
    private final int type;
    private final Object data;

    /**
     * All fields are final, so an item is replaced, not edited.
     */
    public DetailsRvItem(String key, String val, int type, Object data) {
        this.key = key;
        this.val = val;
        this.type = type;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
