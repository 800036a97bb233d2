/*
 * Holds the four strings of the system part, each stored and returned unchanged.
 */
package com.rendara.data;

/**
 * The system part of a signed VOD request.
 */
public class NewVodSystem {
    private String from;
    private String version;
    /**
     * A String, not a number, so no format or clock check happens when it is set.
     */
    private String time;
    /**
     * Nothing here computes or checks the signature; sign is whatever string a caller sets.
     */
    private String sign;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFrom() {
        return from;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }
}
