/*
 * Pairs a subtitle string with an order string. Both start null and are only stored and returned,
 * with no checks.
 */
package com.vallarex.NewVod.datas;

public class Subtitles {

    private String play_subtitle;
    private String setOrder;

    public String getPlay_subtitle() {
        return play_subtitle;
    }

    public String getSetOrder() {
        return setOrder;
    }

    public void setPlay_subtitle(String play_subtitle) {
        this.play_subtitle = play_subtitle;
    }

    public void setSetOrder(String setOrder) {
        this.setOrder = setOrder;
    }
}
