package com.vallarex.live;

/**
 * A live channel of the list: its number, name and stream address (relative to the data host).
 */
public class Chal {
    /**
     * No setters: the fields keep whatever the object was built with.
     */
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
