package com.vallarex.playback;

import android.text.TextUtils;

/**
 * A programme of a channel's guide: its title, its start and end as shown ("HH:mm") and as
 * timestamps (seconds since 1970), which limit the catch-up stream to the programme.
 */
public class EpgObj {
    private String title;
    /**
     * Seconds kept as text, e.g. "1714542307". Parse them before comparing, because text compares
     * digit by digit and "9" sorts after "10".
     */
    private String playTimestamp;
    private String endTimestamp;
    private String showPlayTime;
    private String showEndTime;

    /** A programme counts only with a title and both timestamps. */
    public boolean isDataOk() {
        // The shown times are not checked, so a valid programme may lack them.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(playTimestamp) && !TextUtils.isEmpty(endTimestamp);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayTimestamp() {
        return playTimestamp;
    }

    public void setPlayTimestamp(String playTimestamp) {
        this.playTimestamp = playTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getShowPlayTime() {
        return showPlayTime;
    }

    public void setShowPlayTime(String showPlayTime) {
        this.showPlayTime = showPlayTime;
    }

    public String getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(String showEndTime) {
        this.showEndTime = showEndTime;
    }

    @Override
    public String toString() {
        // Shows only the title and the raw timestamps, not the shown times.
        return "EpgObj:[title=" + title + ", " + playTimestamp + "-" + endTimestamp + "]";
    }
}
